/*
 * Shared helpers for Robolectric tests that drive the app against a StandInServer, which is
 * started once on the port named by the syrera.proxy property. Tests create accounts directly on
 * the server with newUser, log in through the real login screen with loginAs or login, open
 * activities with show, and then poll with waitFor. waitFor runs the main looper until no request
 * counted by TestAppContext is in flight and the condition holds. click and show both idle the
 * looper so that posted work runs before the next step. The users counter is shared by every test
 * in the JVM and is only changed inside the synchronized newUser.
 */
package com.syrera.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.syrera.app.bean.User;
import com.syrera.app.server.StandInServer;
import com.syrera.app.ui.LoginActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shared by the tests: the stand-in server behind the proxy setting, waiting for replies, clicks and texts, users and their login. */
public final class TestSupport {
    public static final StandInServer SERVER = StandInServer.start(Integer.parseInt(
            System.getProperty("syrera.proxy", "127.0.0.1:18765").replaceAll(".*:", "")));
    /**
     * This counter only grows, and only under newUser's lock, so two registrations in one run
     * never build the same number from it.
     */
    private static int users;

    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds once no request is under way (the replies of
     * loopj arrive there), so that a late reply cannot undo what the condition saw; a request that
     * a reply sends on is awaited too.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds; once it has passed, the assertTrue below fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The in-flight count is read before idling and again after it. If both reads are
            // zero, no reply landed during this pass and none started a new request, so the
            // condition is judged on a settled state. If a reply chains a new request, the second
            // read is nonzero and the loop runs again.
            boolean settled = TestAppContext.requestsUnderWay() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (settled && TestAppContext.requestsUnderWay() == 0 && condition.getAsBoolean()) {
                return;
            }
            // This is checked only after a pass fails, so a condition that holds right at the
            // deadline still returns instead of timing out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives the background threads that carry the requests time to
                // finish before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A click, then the main looper runs what it posted (butterknife takes no second click until then). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Any view passed in must be a TextView or a subclass such as EditText or Button; any other
     * view throws ClassCastException.
     */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Types the text into the field key by key, as a keyboard does (the field's input type filters the keys). */
    public static void typeKeys(EditText field, String text) {
        // The virtual keyboard map turns each character into down and up key events, adding shift
        // where needed, so the field's key listener and filters see the same input a real keyboard
        // would give.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    /** The text of the toast shown last. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a new user on the server and returns its mobile number (the password is "secret1"). */
    public static synchronized String newUser(String nickName) {
        // The number is "139" followed by eight digits: the counter plus (nanoTime mod 1000) times
        // 10000. For example, the third user with nanoTime ending in 456 gets 3 + 4560000, which
        // gives "13904560003". The time part spreads numbers across runs against a server that
        // keeps older users.
        String mobile = String.format("139%08d", ++users + (System.nanoTime() % 1000) * 10000);
        // A code must be requested first, because userReg below needs the code that
        // SERVER.lastCode reads back for this mobile.
        SERVER.call("sendValidCode", "{\"mobile\":\"" + mobile + "\"}");
        // The fixed password "secret1" is what loginAs and the tests' password fields type.
        SERVER.call("userReg", "{\"nickName\":\"" + nickName + "\",\"mobile\":\"" + mobile
                + "\",\"pwd\":\"secret1\",\"validCode\":\"" + SERVER.lastCode(mobile) + "\"}");
        return mobile;
    }

    /** The id of the user registered with this mobile. */
    public static String userId(String mobile) {
        // This scans the server's users dump in order, and the first row whose mobile matches
        // wins.
        for (JsonElement user : SERVER.dump("users")) {
            if (mobile.equals(user.getAsJsonObject().get("mobile").getAsString())) {
                return user.getAsJsonObject().get("_id").getAsString();
            }
        }
        // The error carries the mobile when no user has it, so a test fails before touching the
        // UI.
        throw new AssertionError(mobile);
    }

    /** Opens the activity as the system does and waits for what it asks the server on opening, as its loading layout does. */
    public static <T extends Activity> ActivityController<T> show(ActivityController<T> activity) {
        // setup takes the activity through create, start, post-create, resume and visible. Waiting
        // on a condition that is always true then just drains the requests that opening started.
        activity.setup();
        waitFor(() -> true);
        return activity;
    }

    /** Logs in with an existing account through the login screen, as a person would; returns the user's id. */
    public static String loginAs(String mobile) {
        // The id is looked up first, so an unknown mobile fails with userId's error rather than a
        // login timeout.
        String id = userId(mobile);
        LoginActivity activity = show(Robolectric.buildActivity(LoginActivity.class)).get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        // No looper idle is needed here, because the waitFor below runs the looper and waits for
        // the login request.
        activity.findViewById(R.id.btn_login).performClick();
        // the config store outlives a test: wait for this user, not one left from an earlier test
        waitFor(() -> id.equals(AppContext.getInstance().getLoginUid()));
        return id;
    }

    /** Registers a user and logs in through the login screen, as a person would. */
    public static User login(String nickName) {
        loginAs(newUser(nickName));
        // The result is the user as AppContext stores it after the login, not a row read from the
        // server.
        return AppContext.getInstance().getLoginUser();
    }
}
