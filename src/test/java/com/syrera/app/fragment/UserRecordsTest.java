/*
 * Covers the user's own record pages, namely base info, avatar and real-name certification, by
 * editing fields through the ResumeTest helpers and submitting with Pages.send. Results are
 * checked through toasts, shown values and rows that row finds in the test server's tables.
 * pickPicture stands in for the gallery: it writes the PNG bytes to a cache file and returns its
 * Uri as the picker's result, which the page then uploads. The certification test also steps the
 * server's audit to check that the page shows each state the server keeps.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.login;
import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.text;
import static com.syrera.app.TestSupport.toast;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.Pages.open;
import static com.syrera.app.fragment.Pages.send;
import static com.syrera.app.fragment.Pages.value;
import static com.syrera.app.fragment.ResumeTest.choose;
import static com.syrera.app.fragment.ResumeTest.edit;
import static com.syrera.app.fragment.ResumeTest.result;
import static com.syrera.app.fragment.ResumeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.bean.City;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.User;
import com.syrera.app.ui.MainActivity;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.util.Navigator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserRecordsTest {
    /** A 4x4 red PNG, as a camera or gallery would leave a picture on the device. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==");

    static JsonObject row(String table, String userId) {
        for (JsonElement e : SERVER.dump(table)) {
            // The users table is keyed by "_id", every other table by "userId". The first matching
            // row is returned, or null.
            if (userId.equals(e.getAsJsonObject().get(table.equals("users") ? "_id" : "userId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the button, chooses the gallery in SelectPictureDialog and returns a picture file as the gallery does. */
    static void pickPicture(Activity page, int button) throws Exception {
        page.findViewById(button).performClick();
        // The condition is always true, so this call is used only for whatever waitFor does before
        // it checks, giving the dialog a chance to show.
        waitFor(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> true);
        // The neutral button must start a pick for a result. Its request code is reused so the
        // page matches the answer to its own request.
        IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), PNG);
        shadowOf(page).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void baseInfoIsSubmittedTogetherThenEachEditIsSavedAtOnce() {
        User user = login("info_owner");
        SimpleBackActivity page = open(Navigator::showUserInfo);
        edit(page, R.id.eiv_realName, type("赵六"));
        send(page);
        // Sending without a sex is refused with a toast before anything reaches the server.
        assertEquals("请选择您的性别", toast());
        // Choice 1 is stored on the server as "女". City and position come back as chooser results
        // under their content keys.
        edit(page, R.id.eiv_sex, choose(1));
        result(page, R.id.eiv_city, "city_content_key", new ArrayList<>(Arrays.asList(new City("上海市", "310100"))));
        result(page, R.id.eiv_position, "position_content_key", new ArrayList<>(Arrays.asList(new Position("Java开发", "101"))));
        send(page);
        waitFor(() -> row("users", user.userId).get("hasBaseInfo").getAsBoolean());
        assertEquals("女", row("users", user.userId).get("sex").getAsString());
        assertEquals("上海市", row("users", user.userId).getAsJsonArray("city").get(0).getAsJsonObject().get("name").getAsString());

        SimpleBackActivity again = open(Navigator::showUserInfo);
        assertEquals("Java开发", value(again, R.id.eiv_position));
        edit(again, R.id.eiv_realName, type("赵小六"));
        // On the reopened page a single edit of the real name reaches the server without another
        // send.
        waitFor(() -> "赵小六".equals(row("users", user.userId).get("realName").getAsString()));
    }

    @Test
    public void avatarPickedInTheGalleryIsUploadedAndShown() throws Exception {
        User user = login("face_owner");
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class)).get();
        // Tab index 2 shows the user's name and avatar; the wait ensures the tab is built before
        // the avatar is tapped.
        main.mTabHost.setCurrentTab(2);
        waitFor(() -> main.findViewById(R.id.tv_name) != null && "face_owner".equals(text(main, R.id.tv_name)));
        pickPicture(main, R.id.iv_avatar);
        waitFor(() -> row("users", user.userId).get("avatar").getAsString().endsWith(".png"));
        ImageView avatar = (ImageView) main.findViewById(R.id.iv_avatar);
        // the uploaded 4x4 picture, fetched back from the server, replaces the 64x64 default face
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 4);
        // The login user's avatar is the same URL the server stored.
        assertEquals(row("users", user.userId).get("avatar").getAsString(), AppContext.getInstance().getLoginUser().avatar);
    }

    @Test
    public void realNameCertRefusesAWrongIdNumberAndShowsTheStateTheServerKeeps() throws Exception {
        User user = login("cert_owner");
        SimpleBackActivity page = open(Navigator::showRealNameCert);
        edit(page, R.id.eiv_realName, type("孙七"));
        edit(page, R.id.eiv_id_card_number, type("110105194912310021"));
        // The first id number is refused with a toast. The second is accepted, and choice 0 is
        // stored as "男".
        assertEquals("无效的身份证号", toast());
        edit(page, R.id.eiv_id_card_number, type("11010519491231002X"));
        edit(page, R.id.eiv_id_sex, choose(0));
        pickPicture(page, R.id.btn_pic_1);
        send(page);
        // Sending with only the front picture is refused with a toast asking for the back picture.
        assertEquals("请选择身份证背面照", toast());
        pickPicture(page, R.id.btn_pic_2);
        send(page);
        waitFor(() -> "提交成功".equals(toast()));
        JsonObject cert = row("certs", user.userId);
        // After submission the server holds status 0, and pic2 is an uploaded http URL rather than
        // a local file.
        assertEquals("11010519491231002X 男 0", cert.get("idCardNumber").getAsString() + " " + cert.get("sex").getAsString()
                + " " + cert.get("status").getAsInt());
        assertTrue(cert.get("pic2").getAsString().startsWith("http://"));

        SimpleBackActivity pending = open(Navigator::showRealNameCert);
        waitFor(() -> "认证中".equals(value(pending, R.id.eiv_id_status)));
        // While the cert awaits audit, the page shows "认证中" and hides the picture buttons. After
        // the server approves, a reopened page reads "认证成功".
        assertEquals(View.GONE, pending.findViewById(R.id.btn_pic_1).getVisibility());
        SERVER.auditRealNameCert(user.userId, true, null);
        SimpleBackActivity certified = open(Navigator::showRealNameCert);
        waitFor(() -> "认证成功".equals(value(certified, R.id.eiv_id_status)));
    }
}
