/*
 * Robolectric tests that drive the reward screens through their views and check both the UI and
 * the server's stored data. TestSupport registers and logs users in, SERVER seeds or dumps
 * rewards, and pages are built from the intent that Navigator started. Each editor row opens a
 * child SimpleBackActivity through Pages.next. The child is filled and sent, then handed to its
 * parent with Pages.back, so the parent's row shows the value only after back has run. Checks read
 * list counts, row texts, toasts, dialogs and started intents.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.loginAs;
import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.syrera.app.R;
import com.syrera.app.TestSupport;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.ui.UserCenterActivity;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishRewardTest {

    /**
     * Navigator only queues an intent on the application. Clearing the queue before building makes
     * sure the activity comes from showMyReward's intent, and clearing it after leaves later
     * getNextStartedActivity calls seeing only what the page starts.
     */
    private static ActivityController<SimpleBackActivity> openMyRewards() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        Navigator.showMyReward(app);
        ActivityController<SimpleBackActivity> mine = show(Robolectric.buildActivity(SimpleBackActivity.class,
                shadowOf(app).getNextStartedActivity()));
        shadowOf(app).clearNextStartedActivities();
        return mine;
    }

    /**
     * Builds the addReward body: a type 1 reward with a fixed salary, one position, one city and
     * an expiry far ahead. Only userId and title vary, and they are pasted in unescaped, so a
     * title must contain no double quote.
     */
    private static String reward(String userId, String title) {
        return "{\"userId\":\"" + userId + "\",\"type\":1,\"title\":\"" + title + "\",\"salary\":8000,"
                + "\"position\":[{\"name\":\"Java\",\"code\":\"1010101\"}],\"city\":[{\"name\":\"上海\",\"code\":\"310100\"}],"
                + "\"payAfterMonths\":30,\"expireTime\":\"2099-01-01\"}";
    }

    @Test
    public void myRewardsListRefreshEditAssureAndDelete() {
        String me = TestSupport.login("pubMine").userId;
        SERVER.call("addReward", reward(me, "Old hire"));
        ActivityController<SimpleBackActivity> mine = openMyRewards();
        ListView list = (ListView) mine.get().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        SERVER.call("addReward", reward(me, "New hire"));
        // The second reward appears only after the pull reloads the list. A count of 2 with "New
        // hire" at row 0 shows that newer rewards come first.
        RewardBrowsingTest.pull((SwipeRefreshLayout) mine.get().findViewById(R.id.swipe_refresh));
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("New hire", RewardBrowsingTest.rowTitle(list, 0));
        String id = ((Reward) list.getAdapter().getItem(0)).id;

        // A null convertView makes the adapter build a fresh row bound to item 0, so its buttons
        // act on the reward whose id was just read.
        View cell = list.getAdapter().getView(0, null, list);
        cell.findViewById(R.id.btn_assured).performClick();
        Bundle assure = shadowOf(mine.get()).getNextStartedActivity().getBundleExtra("BUNDLE_KEY_ARGS");
        assertEquals(id, assure.getString("rewardId"));
        cell.findViewById(R.id.btn_edit).performClick();
        Bundle edit = shadowOf(mine.get()).getNextStartedActivityForResult().intent.getBundleExtra("BUNDLE_KEY_ARGS");
        assertEquals(id, ((Reward) edit.getSerializable("reward_content_key")).id);

        // The long press opens an options dialog, and item 0 of its list deletes. The id missing
        // from the server dump and "Old hire" left alone in row 0 confirm which reward went.
        list.getOnItemLongClickListener().onItemLongClick(list, cell, 0, 0);
        Pages.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(SERVER.dump("rewards").toString().contains(id));
        assertEquals("Old hire", RewardBrowsingTest.rowTitle(list, 0));
    }

    @Test
    public void publishingAJobRewardNeedsAResumeFirst() {
        TestSupport.login("pubNoResume");
        ActivityController<SimpleBackActivity> mine = openMyRewards();
        // Without a resume, the job menu item starts no editor and shows a dialog instead.
        shadowOf(mine.get()).clickMenuItem(R.id.reward_job);
        assertNull(shadowOf(mine.get()).getNextStartedActivityForResult());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The resume page is started only after the positive click is handled, so the test waits
        // for it before reading the page value.
        waitFor(() -> shadowOf(mine.get()).peekNextStartedActivity() != null);
        assertEquals(SimpleBackPage.MY_RESUME.getValue(),
                shadowOf(mine.get()).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));
    }

    /** Registers a user who has a resume (needed for job rewards) and logs in. */
    private static String loginWithResume(String nick) {
        String mobile = TestSupport.newUser(nick);
        // The resume holds just the user's id and a name, which is enough for the job editor to
        // open. loginAs returns the id that the tests pass to publicRewardsOf.
        SERVER.call("addResume", "{\"userId\":\"" + userId(mobile) + "\",\"name\":\"" + nick + "\"}");
        return loginAs(mobile);
    }

    private static SimpleBackActivity row(SimpleBackActivity edit, int rowId) {
        edit.findViewById(rowId).performClick();
        // The caller must later call Pages.back with this page, or the editor never receives the
        // page's result.
        return Pages.next(edit);
    }

    private static void pick(SimpleBackActivity edit, int rowId, int option) {
        SimpleBackActivity page = row(edit, rowId);
        ListView options = (ListView) page.findViewById(R.id.lv_list);
        // The index serves as both position and id, and the row view comes from getView at that
        // index. For example, pick(edit, R.id.eiv_pay_after_months, 2) yields "转正1个月后" in the
        // publish test.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        Pages.back(edit, page);
    }

    /** Picks a position of the first category; a page that takes several needs its menu to send it. */
    private static void pickPosition(SimpleBackActivity edit, String tag) {
        SimpleBackActivity positions = row(edit, R.id.eiv_position);
        ListView categories = (ListView) positions.findViewById(R.id.lv_list);
        // The categories load asynchronously, so clicking row 0 before any exist would select
        // nothing.
        waitFor(() -> categories.getCount() > 0);
        categories.performItemClick(null, 0, 0);
        SimpleBackActivity tabs = Pages.next(positions);
        waitFor(() -> ((ViewGroup) tabs.findViewById(R.id.flow_layout)).getChildCount() > 0);
        Pages.tapTag(tabs, R.id.flow_layout, tag);
        // Tapping a tag already finishes a page that takes only one position, so send is pressed
        // only while the page is still open.
        if (!tabs.isFinishing()) {
            Pages.send(tabs);
        }
        // Results travel back innermost first: tabs to positions, then positions to the editor,
        // which sets the position row to the tapped tag.
        Pages.back(positions, tabs);
        Pages.back(edit, positions);
    }

    /** The rewards tab of the user's public page, once loaded. */
    private static RewardFragment publicRewardsOf(String userId) {
        Application app = RuntimeEnvironment.getApplication();
        Navigator.showUserProfile(app, userId);
        UserCenterActivity center = show(Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(app).getNextStartedActivity())).get();
        ViewPager pager = (ViewPager) center.findViewById(R.id.pager);
        // Index 2 is the rewards tab. Calling instantiateItem with the same index gives the
        // fragment that the pager holds for it.
        pager.setCurrentItem(2);
        RewardFragment rewards = (RewardFragment) pager.getAdapter().instantiateItem(pager, 2);
        // mAdapter is read only after the view exists and the empty layout has left its loading
        // state, so an empty list means the server returned nothing.
        waitFor(() -> rewards.getView() != null && ((EmptyLayout) rewards.getView().findViewById(R.id.error_layout))
                .getErrorState() != EmptyLayout.NETWORK_LOADING);
        return rewards;
    }

    @Test
    public void publishedJobRewardShowsInMyRewardsAndPublicList() {
        String me = loginWithResume("pubJob");
        assertEquals(0, publicRewardsOf(me).mAdapter.getCount());
        ActivityController<SimpleBackActivity> mine = openMyRewards();
        EmptyLayout state = (EmptyLayout) mine.get().findViewById(R.id.error_layout);
        // The menu is used only after the first load of my rewards has settled.
        waitFor(() -> state.getErrorState() != EmptyLayout.NETWORK_LOADING);
        shadowOf(mine.get()).clickMenuItem(R.id.reward_job);
        SimpleBackActivity edit = Pages.next(mine.get());

        SimpleBackActivity page = row(edit, R.id.eiv_title);
        ((EditText) page.findViewById(R.id.et_content)).setText("Android hire");
        Pages.send(page);
        Pages.back(edit, page);
        pickPosition(edit, "Java");
        page = row(edit, R.id.eiv_salary);
        ((EditText) page.findViewById(R.id.et_content)).setText("9000");
        Pages.send(page);
        Pages.back(edit, page);
        page = row(edit, R.id.eiv_city);
        Pages.tapTag(page, R.id.fl_all_cities, "上海");
        Pages.send(page);
        Pages.back(edit, page);
        pick(edit, R.id.eiv_pay_after_months, 2);
        page = row(edit, R.id.eiv_expire_time);
        // One spin moves the year wheel forward by a year, as the expected date built from
        // nextYear shows.
        Pages.spin((WheelView) page.findViewById(R.id.kk_year));
        Pages.send(page);
        Pages.back(edit, page);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1); // from 29 February, the 28th, as the day wheel gives
        // %tF formats as yyyy-MM-dd, the form in which the expire-time row shows its date.
        String expire = String.format("%tF", nextYear);
        assertEquals("Android hire|Java|9000元|上海|转正1个月后|" + expire, Pages.value(edit, R.id.eiv_title) + "|"
                + Pages.value(edit, R.id.eiv_position) + "|" + Pages.value(edit, R.id.eiv_salary) + "|"
                + Pages.value(edit, R.id.eiv_city) + "|" + Pages.value(edit, R.id.eiv_pay_after_months) + "|"
                + Pages.value(edit, R.id.eiv_expire_time));
        Pages.send(edit);
        waitFor(edit::isFinishing);
        // Pausing, delivering the editor's result, then resuming makes my rewards reload, which is
        // how the new reward reaches the list.
        mine.pause();
        Pages.back(mine.get(), edit);
        mine.resume();
        ListView list = (ListView) mine.get().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1 && "Android hire".equals(RewardBrowsingTest.rowTitle(list, 0)));
        assertEquals("Android hire", ((Reward) publicRewardsOf(me).mAdapter.getItem(0)).title);
    }

    @Test
    public void talentEditorShowsWhatItsOwnRowsReturn() {
        TestSupport.login("pubTalent");
        Bundle args = new Bundle();
        args.putInt("reward_type_key", Reward.TYPE_TALENT);
        SimpleBackActivity edit = Pages.open(SimpleBackPage.MY_REWARD_EDIT, args);
        pick(edit, R.id.eiv_sex_required, 2);
        pick(edit, R.id.eiv_degree_required, 4);
        pick(edit, R.id.eiv_work_ex_required, 2);
        SimpleBackActivity page = row(edit, R.id.eiv_work_duty);
        ((EditText) page.findViewById(R.id.et_content)).setText("Lead the team");
        Pages.send(page);
        Pages.back(edit, page);
        pickPosition(edit, "MySQL");
        assertEquals("女|本科|2-3年|Lead the team|MySQL", Pages.value(edit, R.id.eiv_sex_required) + "|"
                + Pages.value(edit, R.id.eiv_degree_required) + "|" + Pages.value(edit, R.id.eiv_work_ex_required) + "|"
                + Pages.value(edit, R.id.eiv_work_duty) + "|" + Pages.value(edit, R.id.eiv_position));
    }

    @Test
    public void emptyRequiredFieldIsRefusedAndLeavingAsksToDiscard() {
        TestSupport.login("pubEmpty");
        Bundle args = new Bundle();
        args.putInt("reward_type_key", Reward.TYPE_JOB);
        SimpleBackActivity edit = Pages.open(SimpleBackPage.MY_REWARD_EDIT, args);
        SimpleBackActivity page = row(edit, R.id.eiv_title);
        ((EditText) page.findViewById(R.id.et_content)).setText("Half done");
        Pages.send(page);
        Pages.back(edit, page);

        // Only the title is filled, so sending is refused with a toast naming the first missing
        // field, position, and the page stays open.
        Pages.send(edit);
        assertEquals("请填写" + edit.getString(R.string.position), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Back does not leave an editor holding input. It shows a discard dialog, and only its
        // positive button finishes the page.
        edit.onBackPressed();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(discard.isShowing());
        assertFalse(edit.isFinishing());
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
    }
}
