/*
 * Exercises the main screen and the pages it opens under Robolectric: the three tabs and their
 * unread badge, the navigation drawer, the double back press that leaves the app, the startup
 * update check, search, the page host and the user centre. Main-thread work is advanced explicitly
 * with the shadow main looper, and simulated time is moved with idleFor. Results that wait on the
 * shared test server or the IM stub are polled with TestSupport.waitFor. Tests that change
 * SERVER's version fields restore them in finally blocks, because SERVER is shared by every test.
 */
package com.syrera.app.ui;

import static com.syrera.app.TestSupport.show;
import static com.syrera.app.fragment.Pages.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.TestSupport;
import com.syrera.app.api.ServerApi;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.fragment.MyUserCenterFragment;
import com.syrera.app.fragment.RewardFragment;
import com.syrera.app.widget.AvatarView;
import com.syrera.app.widget.BadgeView;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongCloudStub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Builds MainActivity and brings it on screen through TestSupport.show; each call makes a new
     * instance.
     */
    private static MainActivity start() {
        return show(Robolectric.buildActivity(MainActivity.class)).get();
    }

    /**
     * Idles the main looper after switching so the tab's fragment transaction has run before
     * callers look the fragment up by tab tag.
     */
    private static void showTab(MainActivity main, int index) {
        main.mTabHost.setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames while the clock moves, so that the drawer's slide runs to its end. */
    private static void frames(MainActivity main) {
        // Each pass draws the whole window onto a 480 by 800 bitmap and then moves the clock 20
        // ms, so 40 passes cover 800 ms of simulated time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            main.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Waits 1.5 s of real time, so that a reply to a background request has had the chance to
     * arrive before an absence is asserted.
     */
    private static void waitAMoment() {
        long end = System.currentTimeMillis() + 1500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Sends only the BACK key-down to onKeyDown and returns whether the activity handled it.
     */
    private static boolean back(MainActivity main) {
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsCarryTheUnreadBadgeAndReselectReloads() {
        User me = TestSupport.login("tabs");
        MainActivity main = start();
        TabWidget tabs = main.mTabHost.getTabWidget();
        int[] names = {R.string.main_tab_reward, R.string.main_tab_conversation, R.string.main_tab_me};
        Class<?>[] pages = {RewardFragment.class, ConversationListFragment.class, MyUserCenterFragment.class};
        // Walks the tabs from last to first, checking each title and the fragment class under the
        // current tab tag; the loop leaves tab 0 current.
        for (int i = 2; i >= 0; i--) {
            assertEquals(main.getString(names[i]), ((TextView) tabs.getChildAt(i).findViewById(R.id.tab_title)).getText().toString());
            showTab(main, i);
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag())));
        }

        // The badge sits inside the conversation tab's indicator and is hidden while nothing is
        // unread.
        BadgeView badge = find(tabs.getChildAt(1), BadgeView.class);
        assertEquals(View.GONE, badge.getVisibility());
        // Two messages delivered to the logged-in user through the IM stub must show as a count of
        // 2 and make the badge visible; switching tabs then hides it again.
        RongCloudStub.deliver(me.userId, Message.obtain("peer", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi")));
        RongCloudStub.deliver(me.userId, Message.obtain("peer", Conversation.ConversationType.PRIVATE, TextMessage.obtain("again")));
        TestSupport.waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        showTab(main, 2);
        assertEquals(View.GONE, badge.getVisibility());

        showTab(main, 0);
        RewardFragment list = (RewardFragment) main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag());
        // A reward added on the server after the list has loaded can only show up through a
        // reload.
        TestSupport.SERVER.call("addReward", "{\"userId\":\"" + me.userId + "\",\"type\":1,\"title\":\"posted meanwhile\"}");
        // Only a touch-down on the already selected tab is sent, and it must be enough to reload
        // the list; the wait detects the reload by the new reward coming first.
        tabs.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.waitFor(() -> list.mAdapter.getCount() > 0
                && "posted meanwhile".equals(((Reward) list.mAdapter.getItem(0)).title));
    }

    @Test
    public void drawerOpensAtFirstStartAndItsItemsPickTheRewardTypeOrSettings() {
        User me = TestSupport.login("drawer");
        // The reward is posted before the screen starts, so the type filter below has something to
        // show.
        TestSupport.SERVER.call("addReward", "{\"userId\":\"" + me.userId + "\",\"type\":3,\"title\":\"intern wanted\"}");
        MainActivity main = start();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        // The drawer is open on this first start.
        assertTrue(drawer.isDrawerOpen());
        // The user-centre tab is selected first, so the later return to tab 0 proves that the
        // drawer item selects it.
        showTab(main, 2);
        main.findViewById(R.id.menu_item_lookfor_internship).performClick();
        // Picking a type closes the drawer, returns to the reward tab and reloads it with rewards
        // of that type only.
        frames(main);
        assertFalse(drawer.isDrawerOpen());
        assertEquals(0, main.mTabHost.getCurrentTab());
        RewardFragment list = (RewardFragment) main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag());
        TestSupport.waitFor(() -> list.mAdapter.getCount() > 0
                && "intern wanted".equals(((Reward) list.mAdapter.getItem(0)).title));
        for (int i = 0; i < list.mAdapter.getCount(); i++) {
            assertEquals(Reward.TYPE_INTERNSHIP, ((Reward) list.mAdapter.getItem(i)).type);
        }

        // The home button reopens the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        frames(main);
        assertTrue(drawer.isDrawerOpen());
        drawer.getView().performClick(); // a tap beside the items leaves the drawer and the filter alone
        frames(main);
        assertTrue(drawer.isDrawerOpen());
        // The settings item starts the page host with the settings page id.
        main.findViewById(R.id.menu_item_setting).performClick();
        assertEquals(SimpleBackPage.SETTING.getValue(),
                shadowOf(main).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));

        // A second MainActivity starts with the drawer closed, so the open drawer appears only on
        // the first start.
        NavigationDrawerFragment again = (NavigationDrawerFragment) start().getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        assertFalse(again.isDrawerOpen());
    }

    @Test
    public void secondBackWithinTheIntervalLeaves() {
        MainActivity main = start();
        // With double-click exit off, a back press shows no toast.
        AppContext.putBoolean("KEY_DOUBLE_CLICK_EXIT", false);
        back(main);
        assertEquals(0, ShadowToast.shownToastCount());
        AppContext.putBoolean("KEY_DOUBLE_CLICK_EXIT", true);
        // With it on, the first press is consumed and shows the hint toast.
        assertTrue(back(main));
        assertEquals(main.getString(R.string.tip_double_click_exit), ShadowToast.getTextOfLatestToast());
        // After 2100 ms of simulated time the next press is treated as a first press again: it
        // brings a second toast and no kill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // exitApp ends with System.exit: refuse it here, so that only the app leaves.
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so that installing this manager and removing it
            // again in finally are not refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        // This press comes within the interval and leaves the app; the manager is removed in
        // finally even if the call throws, so the refusal never outlives this call.
        try {
            back(main);
        } finally {
            System.setSecurityManager(null);
        }
        // The process is marked killed, the activity is finishing and no third toast was shown.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void newerVersionIsOfferedAfterStart() {
        // The server's version code is raised by one only for this start and put back in finally.
        int own = TestSupport.SERVER.versionCode;
        TestSupport.SERVER.versionCode = own + 1;
        TestSupport.SERVER.versionName = "9.9";
        TestSupport.SERVER.updateLog = "faster lists";
        MainActivity main = start();
        try {
            // 2000 ms of simulated time let any delayed check run; the dialog itself is polled
            // because it waits on the server reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            TestSupport.SERVER.versionCode = own;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("faster lists", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts an activity whose data is the server's download URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(TestSupport.SERVER.downloadUrl, download.getDataString());
    }

    @Test
    public void updateCheckIsSilentForTheSameVersionOrWhenSwitchedOff() {
        // With the server's version unchanged, no dialog may appear after both simulated and real
        // time have passed.
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitAMoment();
        assertNull(ShadowDialog.getLatestDialog());

        // With the check switched off, a higher server version must still show nothing; the code
        // is put back in finally.
        AppContext.putBoolean("KEY_CHECK_UPDATE", false);
        TestSupport.SERVER.versionCode++;
        try {
            start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            waitAMoment();
        } finally {
            TestSupport.SERVER.versionCode--;
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchMenuItemOpensSearch() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageHostClosesOnAnUnknownPage() {
        // 9999 is passed as a page id the host does not know, so it must finish at once instead of
        // showing a page.
        Intent intent = new Intent().putExtra("BUNDLE_KEY_PAGE", 9999);
        SimpleBackActivity page = show(Robolectric.buildActivity(SimpleBackActivity.class, intent)).get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void userCentreShowsTheUserAndOpensItsPages() throws IOException {
        User me = TestSupport.login("centre");
        // A small PNG is written to the cache and uploaded as this user's avatar; the success
        // handler deletes the file, so the file disappearing signals that the upload finished.
        File face = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            ServerApi.uploadAvatar(me.userId, face, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] body) {
                    face.delete();
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                }
            });
        }
        TestSupport.waitFor(() -> !face.exists());
        // The user-centre tab must show the name and bring the avatar to CENTER_CROP scale type
        // after the upload.
        MainActivity main = start();
        showTab(main, 2);
        TextView name = (TextView) main.findViewById(R.id.tv_name);
        TestSupport.waitFor(() -> "centre".equals(name.getText().toString()));
        AvatarView avatar = find(main.findViewById(R.id.aav_avatar), AvatarView.class);
        TestSupport.waitFor(() -> avatar.getScaleType() == ImageView.ScaleType.CENTER_CROP);
        // Setting a remote address must leave a drawable on the view at once.
        avatar.setAvatarUrl("https://www.server.example/img/face.png"); // a remote face, not a built-in one
        assertNotNull(avatar.getDrawable());
        // rows and pages are parallel arrays: each row must start the page host with the matching
        // page, whose fragment fills the container and whose title heads the action bar.
        int[] rows = {R.id.rl_resume, R.id.rl_company_info, R.id.rl_user_info, R.id.rl_reward, R.id.rl_invite,
                R.id.rl_wallet, R.id.ll_favorite, R.id.ll_friend, R.id.ll_comment};
        SimpleBackPage[] pages = {SimpleBackPage.MY_RESUME, SimpleBackPage.MY_COMPANY, SimpleBackPage.MY_INFORMATION_BASE,
                SimpleBackPage.MY_REWARD, SimpleBackPage.MY_INVITE, SimpleBackPage.MY_WALLET, SimpleBackPage.MY_FAVORITE,
                SimpleBackPage.MY_FRIEND, SimpleBackPage.COMMENTS};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            SimpleBackActivity page = show(Robolectric.buildActivity(SimpleBackActivity.class,
                    shadowOf(main).getNextStartedActivity())).get();
            // Idling commits the page's fragment before it is looked up in the container.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].getClz().isInstance(page.getSupportFragmentManager().findFragmentById(R.id.container)));
            assertEquals(main.getString(pages[i].getTitle()), page.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void loggedOutUserCentreSendsToLogin() {
        // Without a login the user-centre tab sends to the login screen; the start is polled with
        // peek so the intent stays for the assertion.
        MainActivity main = start();
        showTab(main, 2);
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
