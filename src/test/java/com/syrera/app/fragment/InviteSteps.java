/*
 * Test helpers create server data by posting JSON to SERVER actions and drive the app's pages.
 * call is the only path to the server: each creating helper builds its JSON by joining strings,
 * calls an action, and reads the new id out of the reply, so a failed action stops the test at
 * once. The helpers build on one another; accepted runs newUser, reward, fund, apply, assure and
 * acceptInvite in that order. through, pick and confirm act on the activity or dialog Robolectric
 * recorded last, so each must be called right after the tap that opens it.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.click;
import static com.syrera.app.TestSupport.newUser;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.Pages.fragment;
import static com.syrera.app.fragment.Pages.open;
import static com.syrera.app.fragment.Pages.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.ui.SimpleBackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the invite tests: users, rewards, assures and invites on the server, and the app's pages. */
final class InviteSteps {
    private InviteSteps() {
    }

    /**
     * Checks the reply envelope: any status other than suc throws AssertionError with the action
     * name and the whole reply. data holds a JSON string, so it is parsed a second time, and JSON
     * null data gives null.
     */
    static JsonObject call(String ac, String params) {
        JsonObject r = JsonParser.parseString(SERVER.call(ac, params)).getAsJsonObject();
        if (!"suc".equals(r.get("status").getAsString())) {
            throw new AssertionError(ac + ": " + r);
        }
        return r.get("data").isJsonNull() ? null : JsonParser.parseString(r.get("data").getAsString()).getAsJsonObject();
    }

    /** A job reward of the payer with one city and one position. */
    static String reward(String payer, int bounty) {
        // The title carries the bounty, so 500 gives Java 500; salary and payAfterMonths are
        // fixed, and the new reward's _id is returned.
        return call("addReward", "{\"userId\":\"" + payer + "\",\"type\":1,\"title\":\"Java " + bounty
                + "\",\"bounty\":" + bounty + ",\"salary\":9000,\"payAfterMonths\":3,"
                + "\"city\":[{\"name\":\"北京\",\"code\":\"110000\"}],\"position\":[{\"name\":\"Java\",\"code\":\"101\"}]}")
                .get("_id").getAsString();
    }

    /** Money paid in: a recharge bill that the pay service reports paid. */
    static void fund(String user, double money) {
        // notifyPaid marks the created bill paid, so the money is in the user's wallet before any
        // assure is made from it.
        String bill = call("alipayCreateBill", "{\"userId\":\"" + user + "\",\"money\":" + money + "}").get("billId").getAsString();
        SERVER.notifyPaid(bill);
    }

    static String assure(String payer, String reward, double money) {
        // Places an assure of money on the reward with a fixed password and returns its _id; every
        // caller first pays in the same amount for that payer.
        return call("addAssure", "{\"userId\":\"" + payer + "\",\"password\":\"secret1\",\"money\":" + money
                + ",\"rewardId\":\"" + reward + "\"}").get("_id").getAsString();
    }

    /** The referee's application for the reward, asking for the bounty, with one proof. */
    static String apply(String referee, String reward, int bounty, String proves) {
        // proves is inserted as raw JSON, for example [] for none or an array of objects with a
        // name for each proof kind the referee must supply; company name and memo are fixed.
        return call("addInvite", "{\"refereeId\":\"" + referee + "\",\"rewardId\":\"" + reward + "\",\"refereeBounty\":"
                + bounty + ",\"refereeCompanyName\":\"ACME\",\"refereeMemo\":\"m\",\"proves\":" + proves + "}")
                .get("_id").getAsString();
    }

    /** An invite accepted with a fresh assure: payer and referee mobiles come back in users. */
    static String accepted(String[] users, String nick, int bounty, String proves) {
        // users is filled as payer mobile, then referee mobile, so callers can log in as either
        // side; the nick prefix keeps user names apart between tests.
        users[0] = newUser(nick + "_p");
        users[1] = newUser(nick + "_r");
        String payer = userId(users[0]), reward = reward(payer, bounty);
        fund(payer, bounty);
        String invite = apply(userId(users[1]), reward, bounty, proves);
        // The assure is made inside the acceptInvite call, after fund and apply, so the acceptance
        // uses an assure on this invite's reward.
        call("acceptInvite", "{\"id\":\"" + invite + "\",\"payerId\":\"" + payer + "\",\"assureId\":\""
                + assure(payer, reward, bounty) + "\"}");
        return invite;
    }

    /**
     * Scans the table's dump in order and returns the first object whose _id or inviteId equals
     * id, or null. Matching inviteId lets a row be found by the invite it belongs to.
     */
    static JsonObject row(String table, String id) {
        for (JsonElement e : SERVER.dump(table)) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(o.has("_id") ? o.get("_id").getAsString() : null)
                    || id.equals(o.has("inviteId") ? o.get("inviteId").getAsString() : null)) {
                return o;
            }
        }
        return null;
    }

    static double money(String user) {
        // Returns the money field of the data getMyWallet replies with.
        JsonObject w = call("getMyWallet", "{\"userId\":\"" + user + "\"}");
        return w.get("money").getAsDouble();
    }

    /** Runs the page that host started for a result, then hands its result back to host. */
    static SimpleBackActivity through(Activity host, Consumer<SimpleBackActivity> steps) {
        // Takes the latest intent host started for a result and builds a page from it. The result
        // goes back only if steps finished the page, so a page left open gives host no result.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        SimpleBackActivity next = start(request.intent);
        steps.accept(next);
        if (next.isFinishing()) {
            shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        }
        return next;
    }

    static void confirm() {
        // Presses the positive button of the most recent dialog; a dialog that is not an
        // AlertDialog throws ClassCastException here.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the page's add-picture button and picks a PNG from the gallery. */
    static void pick(Activity activity, View add) {
        click(add);
        // The neutral button of the picture dialog starts a request for a result; answering it
        // with the file URI of a fresh PNG acts as a gallery pick.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
    }

    /** Opens the invite as Navigator.showInviteDetail does and waits until it shows. */
    static SimpleBackActivity openInvite(String id) {
        // The id goes under inviteId, and the helper waits until the fragment has loaded its
        // invite, so callers can read its status at once.
        Bundle args = new Bundle();
        args.putString("inviteId", id);
        SimpleBackActivity activity = open(SimpleBackPage.INVITE_DETAIL, args);
        waitFor(() -> ((InviteDetailFragment) fragment(activity)).invite != null);
        return activity;
    }

    /** A small PNG file, as a picture picked on the device. */
    static File png() {
        try {
            // Writes a 40 by 30 bitmap of one colour as a PNG to a new temp file; an IOException
            // is rethrown unchecked so callers need no throws clause.
            File file = File.createTempFile("pick", ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The row view of a list page's list. */
    static View cell(Activity activity, int list, int index) {
        // Builds the row from the adapter with a null convertView because Robolectric does not lay
        // out the list; each call returns a new view, so a view taken earlier does not show later
        // changes.
        ListView view = activity.findViewById(list);
        return view.getAdapter().getView(index, null, view);
    }
}
