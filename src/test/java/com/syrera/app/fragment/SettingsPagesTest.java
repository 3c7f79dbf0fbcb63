/*
 * Exercises the settings page and the pages reached from it, namely notifications, about with
 * feedback, and the browser, as started intents that Pages.start turns into live
 * SimpleBackActivity screens. Each check reads back what a switch or button left behind:
 * AppContext config, the theme's night flag, the file cache, the login state or rows in the test
 * server's feedback table. openSettings is called again whenever a fresh screen has to prove that
 * a value was stored rather than only shown.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.show;
import static com.syrera.app.fragment.Pages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.TestSupport;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.cache.FileCache;
import com.syrera.app.ui.LoginActivity;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.util.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    private static SimpleBackActivity openSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigator starts the page from the application context, so the intent is read from the
        // application's shadow, not from an activity's.
        Navigator.openSettings(app);
        return start(shadowOf(app).getNextStartedActivity());
    }

    private static String title(SimpleBackActivity page) {
        return page.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void settingsSwitchesStoreWhatTheAppReads() {
        SimpleBackActivity settings = openSettings();
        assertEquals(settings.getString(R.string.actionbar_title_setting), title(settings));
        CompoundButton update = (CompoundButton) settings.findViewById(R.id.sw_check_update);
        CompoundButton exit = (CompoundButton) settings.findViewById(R.id.sw_double_click_exit);
        CompoundButton night = (CompoundButton) settings.findViewById(R.id.sw_night_mode);
        // Defaults are update check on, double-click exit on and night mode off. Each click flips
        // one switch and writes the config at once.
        assertTrue(update.isChecked() && exit.isChecked() && !night.isChecked());
        update.performClick();
        exit.performClick();
        // The config is read with true as its default, so false can only come from a stored value.
        assertFalse(AppContext.getBooleanConfig("KEY_CHECK_UPDATE", true));
        assertFalse(AppContext.getBooleanConfig("KEY_DOUBLE_CLICK_EXIT", true));

        settings.findViewById(R.id.tv_notification).performClick();
        SimpleBackActivity notification = start(shadowOf(settings).getNextStartedActivity());
        assertEquals(settings.getString(R.string.actionbar_title_setting_notification), title(notification));
        CompoundButton disable = (CompoundButton) notification.findViewById(R.id.sw_notification_disable_when_exit);
        assertFalse(disable.isChecked());
        disable.performClick();
        // The notification page starts with its switch off, and turning it on is visible through
        // AppContext.
        assertTrue(AppContext.isNotificationDisabledWhenExit());

        // A new settings screen reads the stored value, so the update switch stays off.
        CompoundButton shown = (CompoundButton) openSettings().findViewById(R.id.sw_check_update);
        assertFalse(shown.isChecked());
    }

    private static boolean dark(Activity screen) {
        // Only the night bits of uiMode are compared; "not set" and "no" both count as not dark.
        return (screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void nightModeSwitchTurnsTheScreensDark() {
        SimpleBackActivity settings = openSettings();
        assertFalse(dark(settings));
        settings.findViewById(R.id.sw_night_mode).performClick();
        assertTrue(AppContext.isNightMode());
        // The flag shows on a settings screen opened after the switch, and a later screen is used
        // to turn it back off.
        assertTrue(dark(openSettings()));
        openSettings().findViewById(R.id.sw_night_mode).performClick();
        assertFalse(dark(openSettings()));
    }

    @Test
    public void clearCacheKeepsTheUserAndTheInstallId() {
        User me = TestSupport.login("cache");
        Application app = RuntimeEnvironment.getApplication();
        String installId = AppContext.getInstance().getUniqueId();
        AppContext.getInstance().setConfig("temp_draft", "x");
        // A config value and a file cache entry are set up so clearing has something to remove,
        // while the login and unique id must survive it.
        FileCache.saveObject(app, "kept a while", "some_list");
        openSettings().findViewById(R.id.tv_clear_cache).performClick();
        assertFalse(FileCache.hasCache(app, "some_list"));
        assertNull(AppContext.getInstance().getConfig("temp_draft"));
        assertEquals(installId, AppContext.getInstance().getUniqueId());
        assertEquals(me.userId, AppContext.getInstance().getLoginUser().userId);
    }

    /** Writes the feedback in the editor that the about page opens and hands it back to the page. */
    private static void sendFeedback(SimpleBackActivity about, String text) {
        // The feedback item starts the editor for a result. Sending finishes the editor, and its
        // result intent is delivered to the about page as RESULT_OK.
        about.findViewById(R.id.eiv_feedback).performClick();
        ShadowActivity.IntentForResult request = shadowOf(about).getNextStartedActivityForResult();
        SimpleBackActivity editor = start(request.intent);
        assertEquals(about.getString(R.string.feedback), title(editor));
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        shadowOf(editor).clickMenuItem(R.id.public_menu_send);
        assertTrue(editor.isFinishing());
        shadowOf(about).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    private static boolean kept(User me, String text) {
        // True when any feedback row has both this content and this user's id.
        boolean kept = false;
        for (JsonElement e : TestSupport.SERVER.dump("feedback")) {
            kept |= e.getAsJsonObject().get("content").getAsString().equals(text)
                    && e.getAsJsonObject().get("userId").getAsString().equals(me.userId);
        }
        return kept;
    }

    @Test
    public void aboutShowsTheVersionAndSendsFeedback() {
        User me = TestSupport.login("feedback");
        SimpleBackActivity settings = openSettings();
        settings.findViewById(R.id.tv_about).performClick();
        SimpleBackActivity about = start(shadowOf(settings).getNextStartedActivity());
        assertEquals(about.getString(R.string.actionbar_title_about), title(about));
        // The version line is "V " followed by the package's versionName.
        assertEquals("V " + AppContext.getInstance().getPackageInfo().versionName,
                ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());

        sendFeedback(about, "please add a dark theme");
        // After a sent feedback the about page finishes, and the text is stored on the server
        // under the user's id.
        TestSupport.waitFor(about::isFinishing);
        assertTrue(kept(me, "please add a dark theme"));

        // the page is left before the reply comes (the server answers one request at a time:
        // holding it keeps the reply back until the page is gone)
        settings.findViewById(R.id.tv_about).performClick();
        ActivityController<SimpleBackActivity> left = show(Robolectric.buildActivity(SimpleBackActivity.class,
                shadowOf(settings).getNextStartedActivity()));
        // Holding the test server's monitor keeps it from answering until the page has paused,
        // stopped and been destroyed; the wait after the block shows the feedback is still stored.
        synchronized (TestSupport.SERVER) {
            sendFeedback(left.get(), "and a bigger font");
            left.pause().stop().destroy();
        }
        TestSupport.waitFor(() -> kept(me, "and a bigger font"));
    }

    @Test
    public void logoutLeavesForLogin() {
        TestSupport.login("logout");
        SimpleBackActivity settings = openSettings();
        View logout = settings.findViewById(R.id.btn_logout);
        // The logout button shows only while logged in. Pressing it starts LoginActivity, finishes
        // settings and clears the login, and the next settings screen hides the button.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(AppContext.getInstance().isLoggedIn());
        assertEquals(View.GONE, openSettings().findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void browserPageLoadsTheGivenUrl() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("url", "http://www.server.example/help.html");
        Navigator.showSimpleBack(app, SimpleBackPage.BROWSER, args);
        SimpleBackActivity page = start(shadowOf(app).getNextStartedActivity());
        // The BROWSER page's fragment in the container is a WebView whose last loaded URL must be
        // the one passed in the url argument.
        WebView web = (WebView) page.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("http://www.server.example/help.html", shadowOf(web).getLastLoadedUrl());
    }
}
