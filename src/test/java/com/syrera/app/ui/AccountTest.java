/*
 * Drives the account screens end to end under Robolectric against the shared SERVER: registration
 * with an SMS code, login and its input checks, password reset, the instant-messaging connection
 * and logout from settings. Robolectric never launches a started activity on its own, so each test
 * builds every activity itself. It feeds the intent one screen starts into the next screen's
 * controller and hands results back with receiveResult. Outcomes that depend on a server reply
 * arrive asynchronously and are polled with waitFor, while checks the screens make locally are
 * asserted at once.
 */
package com.syrera.app.ui;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.click;
import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.loopj.android.http.PersistentCookieStore;
import com.syrera.app.ActivityStack;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.TestSupport;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.util.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Sets the text directly, so no key events or focus changes run; text watchers on the field
     * still fire.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls because a toast raised from a server reply appears only after the reply arrives; only
     * the most recent toast is compared.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds an eleven-digit string from "137" and the last eight decimal digits of the nanosecond
     * clock, zero-padded: a reading of 1234567890123 gives 67890123 and so "13767890123". The
     * value changes between calls, which keeps each test's account apart from accounts left on the
     * shared server by earlier tests.
     */
    private static String newMobile() {
        return String.format("137%08d", System.nanoTime() % 100000000);
    }

    /**
     * Logs in on the server directly, bypassing the screens, with the password passed through
     * EncryptUtil.encrypt; true when the reply contains the quoted word suc.
     */
    private static boolean serverLogin(String mobile, String pwd) {
        return SERVER.call("userLogin", "{\"mobile\":\"" + mobile + "\",\"pwd\":\"" + EncryptUtil.encrypt(pwd) + "\"}")
                .contains("\"suc\"");
    }

    /** Register from the login screen's menu; the registered name comes back to the login screen. */
    @Test
    public void registerWithTheSmsCode() {
        LoginActivity login = show(Robolectric.buildActivity(LoginActivity.class)).get();
        shadowOf(login).clickMenuItem(R.id.menu_reg);
        // The register screen is started for a result, so the request is kept to route that result
        // back to the login screen later.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Built from the intent the login screen started, so RegActivity gets the same extras.
        RegActivity reg = show(Robolectric.buildActivity(RegActivity.class, started.intent)).get();
        String mobile = newMobile();
        type(reg, R.id.et_mobile, mobile);
        click(reg, R.id.btn_valid_code);
        // The code request is answered asynchronously; wait until the server has recorded a code
        // for this mobile before reading it.
        waitFor(() -> SERVER.lastCode(mobile) != null);
        type(reg, R.id.et_username, "regUser");
        type(reg, R.id.et_password, "secret1");
        type(reg, R.id.et_valid_code, SERVER.lastCode(mobile));
        click(reg, R.id.btn_reg);
        // Finishing is the sign that the server accepted the registration.
        waitFor(reg::isFinishing);

        assertTrue(SERVER.dump("users").toString().contains(mobile));
        // The register screen's result intent is passed to the login screen against the original
        // request, and the login screen then shows the registered name.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals("regUser", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
        // The password typed at registration must work for a direct server login.
        assertTrue(serverLogin(mobile, "secret1"));
    }

    @Test
    public void registerRefusesEmptyAndWrongCode() {
        RegActivity reg = show(Robolectric.buildActivity(RegActivity.class)).get();
        String mobile = newMobile();
        type(reg, R.id.et_mobile, mobile);
        type(reg, R.id.et_username, "regCodeUser");
        type(reg, R.id.et_password, "secret1");
        // No code has been requested or typed yet, and the refusal toast is asserted without
        // waiting, so this check runs before any request.
        click(reg, R.id.btn_reg);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(reg, R.id.btn_valid_code);
        waitFor(() -> SERVER.lastCode(mobile) != null);
        // Appending a digit makes the typed code one character longer than the real one, so it can
        // never match.
        type(reg, R.id.et_valid_code, SERVER.lastCode(mobile) + "9");
        click(reg, R.id.btn_reg);
        waitForToast("验证码错误");
        // After a wrong code the screen stays open and no user with this mobile exists on the
        // server.
        assertFalse(reg.isFinishing());
        assertFalse(SERVER.dump("users").toString().contains(mobile));
    }

    /** Login saves the user, opens the main screen and offers the name on the next login screen. */
    @Test
    public void loginOpensMainAndRemembersTheName() {
        // After TestSupport.login the app must report a logged-in user whose nick name is the
        // given name.
        User user = TestSupport.login("loginUser");
        assertEquals("loginUser", user.nickName);
        assertTrue(AppContext.getInstance().isLoggedIn());

        // A fresh login screen must come up with the last name prefilled and listed last in its
        // suggestions, and must show those suggestions only once the field is tapped.
        LoginActivity again = show(Robolectric.buildActivity(LoginActivity.class)).get();
        AutoCompleteTextView name = (AutoCompleteTextView) again.findViewById(R.id.et_username);
        assertEquals("loginUser", name.getText().toString());
        assertEquals("loginUser", name.getAdapter().getItem(name.getAdapter().getCount() - 1));
        assertFalse(name.isPopupShowing());
        name.performClick();
        assertTrue(name.isPopupShowing());
        // Logging in with the remembered name starts MainActivity after the server replies; peek
        // is used while polling so the intent stays for the assertion.
        click(again, R.id.btn_login);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        // newUser creates an account and returns its mobile, which the login field accepts as the
        // name.
        String mobile = TestSupport.newUser("loginBadUser");
        LoginActivity login = show(Robolectric.buildActivity(LoginActivity.class)).get();
        // Each empty field is refused locally, with the toast shown before any request; the name
        // is checked with a password present, then the password with a name present.
        type(login, R.id.et_username, "");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        assertEquals("请输入邮箱/用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, mobile);
        type(login, R.id.et_password, "");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A password the account was not created with gets a toast from the server reply and
        // starts no screen.
        type(login, R.id.et_password, "secret2");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The forgotten-password page from the login screen: code by SMS, new password; only the new one works. */
    @Test
    public void forgottenPasswordIsReset() {
        String mobile = TestSupport.newUser("forgetUser");
        LoginActivity login = show(Robolectric.buildActivity(LoginActivity.class)).get();
        click(login, R.id.tv_forget_pwd);
        // The forgotten-password link starts a plain activity, not one for a result, so its intent
        // comes from getNextStartedActivity.
        Activity page = show(Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(login).getNextStartedActivity())).get();
        type(page, R.id.et_mobile, mobile);
        click(page, R.id.btn_valid_code);
        waitFor(() -> SERVER.lastCode(mobile) != null);
        type(page, R.id.et_password, "newpass1");
        type(page, R.id.et_password_re, "newpass1");
        // A wrong code comes first (one digit too long): the change is refused and the new
        // password must not yet work on the server.
        type(page, R.id.et_valid_code, SERVER.lastCode(mobile) + "9");
        click(page, R.id.btn_change);
        waitForToast("验证码错误");
        assertFalse(serverLogin(mobile, "newpass1"));

        // The same code is typed again, so a refused attempt must not have used it up.
        type(page, R.id.et_valid_code, SERVER.lastCode(mobile));
        click(page, R.id.btn_change);
        waitFor(page::isFinishing);
        // Success closes the page and opens the login screen, and afterwards only the new password
        // logs in.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(serverLogin(mobile, "newpass1"));
        assertFalse(serverLogin(mobile, "secret1"));
    }

    @Test
    public void loginConnectsIm() {
        // Logging in alone must lead to an instant-messaging connection.
        TestSupport.login("imUser");
        waitFor(() -> AppContext.getInstance().isImConnected());
    }

    @Test
    public void refusedImTokenIsRefreshed() {
        AppContext app = AppContext.getInstance();
        User user = TestSupport.login("imTokenUser");
        waitFor(app::isImConnected);
        // The IM session is ended first so that connectIm has to connect again, and the test waits
        // until the app sees the disconnect.
        io.rong.imkit.RongIM.getInstance().logout();
        waitFor(() -> !app.isImConnected());
        // The stale token is saved, not only set on the object, so the reconnect starts from it.
        user.imToken = "stale";
        app.saveUser(user);

        app.connectIm();
        waitFor(app::isImConnected);
        // The refused token must have been replaced by one the server knows, read back from the
        // saved user.
        String token = app.getLoginUser().imToken;
        assertNotEquals("stale", token);
        assertTrue(SERVER.dump("users").toString().contains(token));
    }

    /** Log out from the settings page: user, cookies and IM gone, only the login screen left. */
    @Test
    public void logoutFromSettings() {
        AppContext app = AppContext.getInstance();
        TestSupport.login("logoutUser");
        waitFor(app::isImConnected);
        // Cookies must exist before logout, or the empty check afterwards would prove nothing.
        assertFalse(new PersistentCookieStore(app).getCookies().isEmpty());
        // Opens the settings page through the page host, with the settings page id and an empty
        // args bundle under the two extras it reads.
        Intent intent = new Intent(app, SimpleBackActivity.class).putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.SETTING.getValue())
                .putExtra("BUNDLE_KEY_ARGS", new Bundle());
        Activity settings = show(Robolectric.buildActivity(SimpleBackActivity.class, intent)).get();
        click(settings, R.id.btn_logout);
        // Logout ends with an IM disconnect. Once that has happened, the user, the cookie store
        // and the activity stack are checked.
        waitFor(() -> !app.isImConnected());

        assertFalse(app.isLoggedIn());
        assertNull(app.getLoginUser());
        assertTrue(new PersistentCookieStore(app).getCookies().isEmpty());
        assertTrue(settings.isFinishing());
        assertTrue(ActivityStack.getInstance().currentActivity() instanceof LoginActivity);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
