/*
 * Drives the reward list, its filters, the detail pager, favorites and applying through real
 * activities under Robolectric, against the shared test server in TestSupport.SERVER. Rewards are
 * seeded straight on the server with addReward, then the UI is opened. Helpers chain in one order:
 * rewardTab waits for the list's first load, openDetail taps a row and start turns the intent it
 * fires into a live SimpleBackActivity, and shownPage reads the pager's current page. State is
 * checked through the adapters, the local Favorite store and dumps of server tables read by held.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.syrera.app.R;
import com.syrera.app.TestSupport;
import com.syrera.app.api.ServerApi;
import com.syrera.app.bean.City;
import com.syrera.app.bean.Favorite;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.net.HttpClient;
import com.syrera.app.ui.LoginActivity;
import com.syrera.app.ui.MainActivity;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.EncryptUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardBrowsingTest {
    /**
     * Menu item ids passed to clickMenuItem on a detail page: the first toggles the shown reward's
     * favorite, the second starts the apply (invite) flow.
     */
    static final int MENU_FAVORITE = 1, MENU_APPLY = 2;

    /** Publishes a reward as the app sends it (Gson of the Reward bean) and returns it as saved. */
    public static Reward addReward(String userId, int type, String title, int bounty, City city, Position position) {
        Reward r = new Reward();
        r.userId = userId;
        r.type = type;
        r.title = title;
        r.bounty = bounty;
        // Salary and memo are fixed so the detail test can find them: a reward titled X shows
        // salary 8000 and the memo "X的说明".
        r.salary = 8000;
        r.memo = title + "的说明";
        r.city = new ArrayList<>();
        r.city.add(city);
        r.position = new ArrayList<>();
        r.position.add(position);
        // The Reward is sent as its own Gson JSON. A refused add fails the test here, with the
        // server's errorMessage as the message. A success's data is parsed back into the saved
        // Reward, which carries the id later assertions match on.
        Result result = new Gson().fromJson(SERVER.call("addReward", new Gson().toJson(r)), Result.class);
        assertTrue(result.errorMessage, result.OK());
        return Reward.obtain(result.data);
    }

    public static Reward addReward(String userId, int type, String title) {
        // Defaults of bounty 1000, the Shenzhen city and the Android position are what the detail
        // test reads back as the bounty, city and position lines.
        return addReward(userId, type, title, 1000, new City("深圳", "440300"), new Position("Android工程师", "10102"));
    }

    static RewardFragment rewardTab(MainActivity main) {
        // The tab fragment is found by the tag built from the tab's title string. The method
        // returns only once its adapter holds at least one row, so callers see a loaded list
        // rather than an empty one.
        RewardFragment list = (RewardFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.main_tab_reward));
        waitFor(() -> list.mAdapter.getCount() > 0);
        return list;
    }

    static String rowTitle(ListView list, int position) {
        // The row is built afresh from the adapter with no recycled view, so any position can be
        // read, whether or not the ListView has laid it out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    static SimpleBackActivity start(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started page
        // can be taken only once. The assert fails the test if the last action started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return Pages.start(next);
    }

    /** Opens the detail pager from the main list's row of this reward. */
    public static SimpleBackActivity openDetail(String title) {
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class)).get();
        RewardFragment list = rewardTab(main);
        ListView lv = (ListView) list.getView().findViewById(R.id.listview);
        // Scans from the top row until the title matches, so the reward must be among the rows
        // already loaded (the first page of 20).
        int position = 0;
        while (!list.mAdapter.getItem(position).title.equals(title)) {
            position++;
        }
        // The row's view, its position and its position as id are what the list's item click
        // listener receives, as with a finger tap.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        SimpleBackActivity detail = start(main);
        // The detail pager loads its content after it starts. Waiting until a title view inside
        // the pager has text means at least one page has been filled before the caller reads it.
        waitFor(() -> detail.findViewById(R.id.pager).findViewById(R.id.tv_title) != null
                && ((TextView) detail.findViewById(R.id.pager).findViewById(R.id.tv_title)).length() > 0);
        return detail;
    }

    static RewardJobDetailFragment shownPage(SimpleBackActivity detail) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // For the current index, instantiateItem hands back the page fragment at that index, which
        // the tests then query for isFavorite and isInvited.
        return (RewardJobDetailFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    @Test
    public void listShowsNewestPageAndLoadsNextOnScrollToEnd() {
        TestSupport.login("browse_page");
        // 21 rewards exceed one page of 20, so exactly one extra row must come from the second
        // page.
        String owner = userId(TestSupport.newUser("browse_page_o"));
        for (int i = 1; i <= 21; i++) {
            addReward(owner, Reward.TYPE_JOB, "翻页" + i);
        }
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class)).get();
        RewardFragment list = rewardTab(main);
        ListView lv = (ListView) list.getView().findViewById(R.id.listview);
        // The newest reward comes first: row 0 is the 21st added, and the nickname line shows the
        // publisher's name as given to newUser.
        assertEquals(20, lv.getAdapter().getCount());
        assertEquals("翻页21", rowTitle(lv, 0));
        assertEquals("browse_page_o", ((TextView) lv.getAdapter().getView(0, null, lv)
                .findViewById(R.id.tv_nickname)).getText().toString());

        // Selecting the last loaded row (index 19) reaches the end of the list, which requests the
        // next page. That page holds only the oldest reward, "翻页1", at row 20.
        lv.setSelection(19);
        waitFor(() -> lv.getAdapter().getCount() > 20);
        assertEquals("翻页1", rowTitle(lv, 20));
    }

    @Test
    public void drawerTypeAndOrderFilterReloadFromServer() {
        TestSupport.login("browse_filter");
        String owner = userId(TestSupport.newUser("browse_filter_o"));
        // Bounties 900, 300 and 600 are added in that order, so newest-first order and
        // highest-bounty order disagree and the sort can be told apart.
        addReward(owner, Reward.TYPE_INTERNSHIP, "实习900", 900, new City("深圳", "440300"), new Position("Java工程师", "10101"));
        addReward(owner, Reward.TYPE_INTERNSHIP, "实习300", 300, new City("深圳", "440300"), new Position("Java工程师", "10101"));
        addReward(owner, Reward.TYPE_JOB, "工作600", 600, new City("深圳", "440300"), new Position("Java工程师", "10101"));
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class)).get();
        RewardFragment list = rewardTab(main);
        // With no filter the newest reward, the job, is on top.
        assertEquals("工作600", list.mAdapter.getItem(0).title);

        main.findViewById(R.id.menu_item_lookfor_internship).performClick();
        // The internship drawer item reloads from the server with only internships. The newest of
        // those, "实习300", then leads, and every row's type is checked.
        waitFor(() -> list.mAdapter.getItem(0).title.equals("实习300"));
        for (Reward reward : list.mAdapter.getData()) {
            assertEquals(Reward.TYPE_INTERNSHIP, reward.type);
        }

        list.getView().findViewById(R.id.asv_order).findViewById(R.id.rl_container).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.listView);
        // Option 2 of the order popup sets the "酬金最高" label. The list then reloads until 900 comes
        // before 300, and the loop checks the type filter still holds and that bounties never rise
        // from one row to the next.
        options.performItemClick(null, 2, 2);
        assertEquals("酬金最高", ((TextView) list.getView().findViewById(R.id.asv_order)
                .findViewById(R.id.tv_label)).getText().toString());
        waitFor(() -> list.mAdapter.getData().indexOf(find(list, "实习900"))
                < list.mAdapter.getData().indexOf(find(list, "实习300")));
        for (int i = 1; i < list.mAdapter.getCount(); i++) {
            assertEquals(Reward.TYPE_INTERNSHIP, list.mAdapter.getItem(i).type);
            assertTrue(list.mAdapter.getItem(i - 1).bounty >= list.mAdapter.getItem(i).bounty);
        }
    }

    /**
     * Linear search of the loaded rows by title, returning the first match or null when no row has
     * that title.
     */
    private static Reward find(RewardFragment list, String title) {
        for (Reward reward : list.mAdapter.getData()) {
            if (reward.title.equals(title)) {
                return reward;
            }
        }
        return null;
    }

    /** Pulls the list down by touch, as a finger does, until the swipe layout refreshes. */
    static void pull(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=10, moves in 30 px steps to y=600 with event times rising by
        // the same amounts, and lifts at t+700. A drag that long is expected to pass the layout's
        // trigger distance, which the assert checks.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames: end the spinner's animation as the next frame would.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getAnimation() != null) {
                try {
                    // getMethod finds only public methods, so an animated child must expose a
                    // public no-argument onAnimationEnd. Otherwise the reflection error fails the
                    // test as an AssertionError.
                    java.lang.reflect.Method end = swipe.getChildAt(i).getClass().getMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(swipe.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    @Test
    public void freshCacheShownUntilPulledToRefresh() {
        TestSupport.login("browse_cache");
        String owner = userId(TestSupport.newUser("browse_cache_o"));
        addReward(owner, Reward.TYPE_JOB, "缓存旧");
        // The first MainActivity loads the list with only "缓存旧" on the server; that load is what
        // the second activity is expected to find cached.
        rewardTab(show(Robolectric.buildActivity(MainActivity.class)).get());
        addReward(owner, Reward.TYPE_JOB, "缓存新");

        RewardFragment list = rewardTab(show(Robolectric.buildActivity(MainActivity.class)).get());
        // Although "缓存新" now exists on the server, the new activity still shows the older list, so
        // it was filled from the cache rather than refetched.
        assertEquals("缓存旧", list.mAdapter.getItem(0).title);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getView().findViewById(R.id.swipe_refresh);
        pull(swipe);
        // Only the pull fetches from the server again. After it, the newest reward leads and the
        // spinner has stopped.
        waitFor(() -> list.mAdapter.getItem(0).title.equals("缓存新"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void failedLoadShowsErrorAndTapRetries() {
        TestSupport.login("browse_error");
        AsyncHttpClient down = new AsyncHttpClient();
        // No retries and a 1000 ms timeout make the failure surface after a single attempt.
        down.setMaxRetriesAndTimeout(0, 1000);
        String proxy = System.getProperty("syrera.proxy");
        // The proxy property is changed only around setClient and put back right after, so later
        // code sees the previous value.
        System.setProperty("syrera.proxy", "127.0.0.1:1");
        HttpClient.setClient(down);
        System.setProperty("syrera.proxy", proxy);
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class)).get();
        // The fragment is looked up directly, not through rewardTab, because rewardTab would wait
        // for rows that never arrive.
        RewardFragment list = (RewardFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.main_tab_reward));
        EmptyLayout error = (EmptyLayout) list.getView().findViewById(R.id.error_layout);
        waitFor(() -> error.getErrorState() == EmptyLayout.NETWORK_ERROR);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(0, list.mAdapter.getCount());

        // A default client is installed before the tap, so the retry the error layout starts can
        // succeed; the list fills and the error layout is hidden.
        HttpClient.setClient(new AsyncHttpClient());
        error.performClick();
        waitFor(() -> list.mAdapter.getCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void rowOpensDetailPagerThatSwipesBetweenListedRewards() {
        TestSupport.login("browse_detail");
        String owner = userId(TestSupport.newUser("browse_detail_o"));
        // The publisher gets a company on the server so that the talent page has company name and
        // intro lines to show.
        SERVER.call("addCompany", "{\"userId\":\"" + owner + "\",\"name\":\"详情公司\",\"intro\":\"做游戏的\","
                + "\"scale\":100,\"website\":\"http://www.game.example\",\"advantage\":[\"双休\"]}");
        addReward(owner, Reward.TYPE_TALENT, "详情人才");
        addReward(owner, Reward.TYPE_JOB, "详情工作");

        SimpleBackActivity detail = openDetail("详情人才");
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertTrue(pager.getAdapter().getCount() >= 2);
        // Pages follow the list order, newest first. The job was added last and sits at 0, so the
        // talent reward opened from its row is page 1, shown by RewardTalentDetailFragment.
        assertEquals(1, pager.getCurrentItem());
        View talent = ((RewardTalentDetailFragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertText(talent, R.id.tv_title, "详情人才");
        assertText(talent, R.id.tv_bounty2, "赏 1000元");
        assertText(talent, R.id.tv_city, "城市:  深圳");
        assertText(talent, R.id.tv_position, "职位:  Android工程师");
        assertText(talent, R.id.tv_nickname, "browse_detail_o");
        assertText(talent, R.id.tv_company_name, "详情公司");
        assertText(talent, R.id.tv_company_intro, "做游戏的");

        pager.setCurrentItem(0);
        // Running the main looper's queued work lets the pager build page 0 after the switch,
        // before its fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        View job = ((RewardJobDetailFragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        waitFor(() -> ((TextView) job.findViewById(R.id.tv_title)).length() > 0);
        assertText(job, R.id.tv_title, "详情工作");
        assertText(job, R.id.tv_salary, "工资:  8000元");
        assertText(job, R.id.tv_memo, "详情工作的说明");
        // The tip asks the viewer to add the publisher as a friend before the full resume can be
        // seen.
        ViewGroup tip = (ViewGroup) job.findViewById(R.id.ll_tip); // not a friend of the publisher
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("加为好友后可查看完整简历", ((TextView) tip.getChildAt(0)).getText().toString());
    }

    /**
     * Returns the first object in a dumped server table whose key holds value as a string, or null
     * when no row matches.
     */
    private static JsonObject held(String table, String key, String value) {
        for (JsonElement e : SERVER.dump(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void assertText(View page, int id, String text) {
        View view = page.findViewById(id);
        // Some ids name a TextView, others a container whose tv_content child holds the text.
        // contains lets the expected label sit inside longer text.
        TextView shown = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.tv_content);
        assertTrue(shown.getText().toString().contains(text));
    }

    @Test
    public void favoritesSyncedAtLoginStarredListedInPagesAndRemoved() {
        String mobile = TestSupport.newUser("browse_fav");
        String owner = userId(TestSupport.newUser("browse_fav_o"));
        // 21 favorites are written straight on the server for the viewer before login, each
        // carrying the reward's JSON as data. None of them exists locally until login syncs them.
        for (int i = 1; i <= 21; i++) {
            Reward reward = addReward(owner, Reward.TYPE_JOB, "同步" + i);
            JsonObject favorite = new JsonObject();
            favorite.addProperty("userId", userId(mobile));
            favorite.addProperty("objId", reward.id);
            favorite.addProperty("type", Favorite.CATALOG_REWARD);
            favorite.addProperty("data", reward.toJson());
            SERVER.call("addFavorite", favorite.toString());
        }
        // The position name mixes an ampersand, an apostrophe, quotes and an equals sign, and must
        // come back unchanged in the favorites row.
        Reward reward = addReward(owner, Reward.TYPE_JOB, "收藏悬赏", 1000, new City("深圳", "440300"), new Position("R&D's \"A\"=1", "10102"));
        LoginActivity login = show(Robolectric.buildActivity(LoginActivity.class)).get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Login is done through the form, and the wait holds until all 21 server favorites are in
        // the local Favorite store.
        waitFor(() -> com.syrera.app.AppContext.getInstance().isLoggedIn() && Favorite.getFavoriteCount() == 21);

        SimpleBackActivity detail = openDetail("收藏悬赏");
        shadowOf(detail).clickMenuItem(MENU_FAVORITE);
        // Starring on the detail page adds the reward to the local store, and the shown page then
        // reports itself as a favorite.
        waitFor(() -> Favorite.getByObjId(reward.id) != null);
        assertTrue(shownPage(detail).isFavorite());

        MainActivity main = show(Robolectric.buildActivity(MainActivity.class)).get();
        // Tab index 2 holds the favorite entry that opens the favorites list page.
        main.mTabHost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_favorite).performClick();
        SimpleBackActivity favorites = start(main);
        ListView lv = (ListView) favorites.findViewById(R.id.listview);
        FavoriteAdapter rows = (FavoriteAdapter) lv.getAdapter();
        assertEquals(20, rows.getCount());
        lv.setSelection(19);
        // The first page shows 20 of the 22 favorites (21 synced plus the new star). Selecting row
        // 19 loads the other two.
        waitFor(() -> rows.getCount() == 22);
        int starred = 0;
        // Rows must run newest first by createTime. starred keeps the last index whose objId is
        // the starred reward; the loop starts at 1, so a match in row 0 is covered by the default
        // 0.
        for (int i = 1; i < 22; i++) {
            assertTrue(rows.getItem(i - 1).createTime.compareTo(rows.getItem(i).createTime) >= 0);
            starred = reward.id.equals(rows.getItem(i).objId) ? i : starred;
        }
        assertEquals("收藏悬赏", rowTitle(lv, starred));
        assertEquals("R&D's \"A\"=1", ((TextView) rows.getView(starred, null, lv).findViewById(R.id.tv_position)).getText().toString());

        lv.performItemClick(rows.getView(starred, null, lv), starred, starred);
        SimpleBackActivity again = start(favorites);
        // Opening the favorite's row shows a detail page that already knows it is starred. Tapping
        // the menu again removes it from the local store, which returns to the 21 synced at login.
        waitFor(() -> shownPage(again).isFavorite());
        shadowOf(again).clickMenuItem(MENU_FAVORITE);
        waitFor(() -> Favorite.getByObjId(reward.id) == null);
        assertFalse(shownPage(again).isFavorite());
        assertEquals(21, Favorite.getFavoriteCount());

        // a reward written for a favorite leaves its own city and position whole
        City city = new City("深圳", "440300", "440000");
        city.hot = true;
        Position position = new Position("Android工程师", "10102", "101");
        position.skills = "Java";
        Reward written = new Reward();
        written.city = new ArrayList<>(Arrays.asList(city));
        written.position = new ArrayList<>(Arrays.asList(position));
        // Reward.toJson followed by obtain must keep the position's name.
        assertEquals("Android工程师", Reward.obtain(written.toJson()).position.get(0).name);
        // The City and Position objects passed into the reward keep their parent codes, hot flag
        // and skills after toJson.
        assertEquals("440000 true 101 Java", city.parentCode + " " + city.hot + " " + position.parentCode + " " + position.skills);
        // The removal reached the server too: its favorites table holds no row for the reward.
        assertNull(held("favorites", "objId", reward.id));
    }

    @Test
    public void applyOpensInvitePageAndDetailReadsTheResult() {
        String me = TestSupport.login("browse_apply").userId;
        String owner = userId(TestSupport.newUser("browse_apply_o"));
        Reward reward = addReward(owner, Reward.TYPE_JOB, "申请悬赏");
        // The publisher creates a 500 bill, the server is told it was paid, and an assure of 500
        // is tied to the reward with the encrypted password. This makes the reward assured before
        // the detail page opens.
        String bill = JsonParser.parseString(new Gson().fromJson(SERVER.call("alipayCreateBill",
                "{\"userId\":\"" + owner + "\",\"money\":500}"), Result.class).data).getAsJsonObject()
                .get("billId").getAsString();
        SERVER.notifyPaid(bill);
        SERVER.call("addAssure", "{\"userId\":\"" + owner + "\",\"password\":\"" + EncryptUtil.encrypt("secret1")
                + "\",\"money\":500,\"rewardId\":\"" + reward.id + "\"}");
        SimpleBackActivity detail = openDetail("申请悬赏");

        shadowOf(detail).clickMenuItem(MENU_APPLY);
        // peek leaves the intent queued, so start(detail) below can still take it, while the page
        // number extra is checked first.
        Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals(SimpleBackPage.INVITE_DETAIL.getValue(), started.getIntExtra("BUNDLE_KEY_PAGE", 0));
        SimpleBackActivity invitePage = start(detail);
        InviteDetailFragment inviteFragment = (InviteDetailFragment) invitePage.getSupportFragmentManager()
                .getFragments().get(0);
        Invite invite = inviteFragment.invite;
        assertEquals(reward.id, invite.rewardId);
        assertEquals(me, invite.refereeId);
        // The invite page starts filled in: the reward's id, the logged-in user as referee, and
        // assured set from the server-side assure.
        assertTrue(invite.assured);

        // The invite is submitted directly through ServerApi with the page's own handler, which
        // finishes the page once the server has answered.
        ServerApi.addInvite(invite, new SubmitRefereeHandler(inviteFragment));
        waitFor(() -> invitePage.isFinishing());
        // The invite page's result code and intent are handed back to the detail page as
        // onActivityResult would deliver them. The looper is then run so the detail page can
        // react.
        shadowOf(detail).receiveResult(started, shadowOf(invitePage).getResultCode(),
                shadowOf(invitePage).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownPage(detail).isInvited());
        // Once the invite is done, the detail page reports the reward as invited, the reward
        // appears in the local Favorite store, and the server's invites table records the user as
        // referee.
        waitFor(() -> Favorite.getByObjId(reward.id) != null);
        assertEquals(me, held("invites", "rewardId", reward.id).get("refereeId").getAsString());
    }
}
