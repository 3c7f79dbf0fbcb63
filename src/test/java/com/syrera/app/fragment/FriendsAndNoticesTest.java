package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.login;
import static com.syrera.app.TestSupport.loginAs;
import static com.syrera.app.TestSupport.newUser;
import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.InviteSteps.fund;
import static com.syrera.app.fragment.Pages.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.bean.Bill;
import com.syrera.app.bean.Dispute;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.FriendOperation;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.message.FriendOperationMessage;
import com.syrera.app.ui.MainActivity;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.util.Navigator;

import io.rong.imlib.RongCloudStub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsAndNoticesTest {

    /** A server action by another user; returns its data. */
    private static JsonElement act(String ac, String params) {
        // The raw reply must have status "suc"; on failure the whole reply is the assertion
        // message.
        JsonObject reply = JsonParser.parseString(SERVER.call(ac, params)).getAsJsonObject();
        assertEquals(reply.toString(), "suc", reply.get("status").getAsString());
        // The data field is itself a JSON string, so it is parsed a second time. The result is
        // null when the reply has no data, and callers that read it, such as friendsOnServer,
        // would then fail.
        return !reply.has("data") ? null : JsonParser.parseString(reply.get("data").getAsString());
    }

    private static void befriend(String asker, String me) {
        // The receiver agrees to the request right away, so both users end up as friends.
        act("askAddFriend", "{\"toUserId\":\"" + me + "\",\"userId\":\"" + asker + "\"}");
        act("agreedAddFriend", "{\"userId\":\"" + me + "\",\"friendUserId\":\"" + asker + "\"}");
    }

    private static void ask(String asker, String to, String msg) {
        act("askAddFriend", "{\"toUserId\":\"" + to + "\",\"userId\":\"" + asker + "\",\"msg\":\"" + msg + "\"}");
    }

    private static Message lastNotice(String userId) {
        // Friend notices are SYSTEM conversation messages under "notice_friend", and the last one
        // is the newest. An empty list makes get throw.
        List<Message> notices = RongCloudStub.getMessages(userId, Conversation.ConversationType.SYSTEM, "notice_friend");
        return notices.get(notices.size() - 1);
    }

    private static ListView populated(ListView list) {
        // populateItems lays out the adapter's rows as children; without it getChildAt returns
        // nothing to read.
        shadowOf(list).populateItems();
        return list;
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) populated(list).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void longPress(ListView list, int row) {
        // The long-click listener is called directly, with the row index passed as both the
        // position and the id.
        list.getOnItemLongClickListener().onItemLongClick(list, populated(list).getChildAt(row), row, row);
    }

    /** Taps an option of the list dialog shown last. */
    private static void choose(int option) {
        // The options list is searched for inside the decor view of the most recent dialog, then
        // populated so the option can be tapped.
        ListView options = Pages.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(populated(options)).performItemClick(option);
    }

    /**
     * This presses the positive button of the most recent dialog, which must be an AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void sex(String userId, String sex) {
        act("addUserBaseInfo", "{\"userId\":\"" + userId + "\",\"sex\":\"" + sex + "\"}");
    }

    /** The drawable that a row's gender icon shows, reusing the view of a row of the other sex. */
    private static int icon(ListView list, int row, int reusedRow, int id) {
        // The other row's view is built first and passed as the recycled view, so the adapter must
        // reset the gender icon rather than keep the old sex's icon.
        View reused = list.getAdapter().getView(reusedRow, null, list);
        View shown = list.getAdapter().getView(row, reused, list);
        return shadowOf(((ImageView) shown.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String friendsOnServer(String userId) {
        // The friend list comes back as JSON text for the contains checks, and "[]" means no
        // friends at all.
        return act("getMyFriends", "{\"userId\":\"" + userId + "\"}").toString();
    }

    @Test
    public void askingFromARewardPageReachesTheRewarderWhoAgrees() {
        // The rewarder creates a reward so that the asker can send a request from the reward page.
        String rewarderMobile = newUser("fa_rewarder"), rewarder = userId(rewarderMobile);
        String reward = act("addReward", "{\"userId\":\"" + rewarder + "\",\"type\":1,\"title\":\"招聘厨师\"}")
                .getAsJsonObject().get("_id").getAsString();
        String mobile = newUser("fa_asker"), asker = userId(mobile);
        act("addUserBaseInfo", "{\"userId\":\"" + asker + "\",\"realName\":\"张三\",\"sex\":\"男\"}");
        loginAs(mobile);
        SimpleBackActivity detail = open(a -> Navigator.showRewardDetail(a, reward, 1));
        waitFor(() -> "招聘厨师".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // The add-friend button starts the text editor for a result; the result is fed back below
        // with the request message.
        detail.findViewById(R.id.tv_add_friend).performClick();
        Intent editor = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("text_editor_content_key", "想认识您"));
        // The toast appears once the request reaches the server.
        waitFor(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Logging out lets the next login switch to the rewarder.
        AppContext.getInstance().logout();

        loginAs(rewarderMobile);
        SimpleBackActivity page = open(Navigator::showFriendNotice);
        ListView list = (ListView) page.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("想认识您", rowText(list, 0, R.id.tv_msg));
        assertEquals("fa_asker", rowText(list, 0, R.id.tv_name));
        // Tapping the request opens the options list, and option 0 agrees to it.
        shadowOf(list).performItemClick(0);
        choose(0);
        // The friend is saved locally first, then the row's status and the server's friend list
        // are checked.
        waitFor(() -> Friend.isFriend(asker));
        assertEquals("已添加", rowText(list, 0, R.id.tv_status));
        assertTrue(friendsOnServer(asker).contains(rewarder));
    }

    @Test
    public void friendRequestsAreListedNewestFirstRejectedAndDeleted() throws InterruptedException {
        User me = login("fr_recv");
        String early = userId(newUser("fr_early")), late = userId(newUser("fr_late"));
        sex(early, "女");
        sex(late, "男");
        ask(early, me.userId, "早上好");
        // The test waits until the first request is stored locally before sending the second, so
        // the two arrive in a known order.
        waitFor(() -> FriendOperation.load(1, 20).size() == 1);
        Thread.sleep(1100);
        ask(late, me.userId, "交个朋友");

        SimpleBackActivity page = open(Navigator::showFriendNotice);
        ListView list = (ListView) page.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The newest request, from the later asker, is at row 0.
        assertEquals("交个朋友", rowText(list, 0, R.id.tv_msg));
        assertEquals(R.drawable.userinfo_icon_female, icon(list, 1, 0, R.id.iv_gender));
        // The two rows are of opposite sexes, so each one is built on the other's recycled view to
        // check that the icon changes.
        assertEquals(R.drawable.userinfo_icon_male, icon(list, 0, 1, R.id.iv_gender));
        assertEquals("请求添加", rowText(list, 1, R.id.tv_status));
        // Option 1 on the older request rejects it, and the asker receives a notice with the
        // reject action.
        shadowOf(list).performItemClick(1);
        choose(1);
        waitFor(() -> "请求被拒绝".equals(rowText(list, 1, R.id.tv_status)));
        assertEquals(FriendOperation.ACTION_REJECT, ((FriendOperationMessage) lastNotice(early).getContent()).action);
        // A long press with option 1 deletes the row from the list and from the local store,
        // leaving one request.
        longPress(list, 1);
        choose(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, FriendOperation.load(1, 20).size());
    }

    @Test
    public void answeringARequestTheServerNoLongerHoldsChangesNothing() {
        User me = login("fr_late_answer");
        String asker = userId(newUser("fr_gone"));
        ask(asker, me.userId, "你好");
        // The request is rejected on the server before the app answers, so the app's later
        // agreement fails.
        act("rejectAddFriend", "{\"userId\":\"" + me.userId + "\",\"friendUserId\":\"" + asker + "\"}");

        SimpleBackActivity page = open(Navigator::showFriendNotice);
        ListView list = (ListView) page.findViewById(R.id.listview);
        shadowOf(list).performItemClick(0);
        choose(0);
        // The failure toast appears, the status stays unchanged, and no local friend is added.
        waitFor(() -> "操作失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请求添加", rowText(list, 0, R.id.tv_status));
        assertFalse(Friend.hasUser(asker));
    }

    @Test
    public void aFriendRemovingOrBlacklistingMeReachesMyLists() {
        String mobile = newUser("fx_me");
        String me = userId(mobile), leaver = userId(newUser("fx_leaver")), blocker = userId(newUser("fx_blocker"));
        befriend(leaver, me);
        befriend(blocker, me);
        loginAs(mobile);
        // Logging in syncs both friendships into the local store.
        waitFor(() -> Friend.getFriendCount() == 2);

        act("removeMyFriend", "{\"userId\":\"" + leaver + "\",\"friendUserId\":\"" + me + "\"}");
        act("addBlacklist", "{\"userId\":\"" + blocker + "\",\"friendUserId\":\"" + me + "\"}");
        // The leaver's removal and the blocker's blacklisting both remove the friend locally.
        waitFor(() -> Friend.getFriendCount() == 0);
        // a friend made on another device, not stored here yet, blacklists me: the notice is kept
        String late = userId(newUser("fx_late"));
        befriend(late, me);
        act("addBlacklist", "{\"userId\":\"" + late + "\",\"friendUserId\":\"" + me + "\"}");
        // The test waits until the blacklist notice from this late friend is stored as an
        // operation.
        waitFor(() -> FriendOperation.load(1, 20).stream().anyMatch(o -> late.equals(o.userId) && o.action == FriendOperation.ACTION_ADD_BLACKLIST));
        SimpleBackActivity page = open(Navigator::showFriends);
        // The friends tab is empty, and tab 3 holds the blocker's row.
        assertEquals(0, list(page, 1).getAdapter().getCount());
        assertEquals("fx_blocker", rowText(list(page, 3), 0, R.id.tv_name));
        assertFalse(Friend.hasUser(leaver));
    }

    @Test
    public void friendsAreRemovedAndBlacklistedAfterConfirming() {
        String mobile = newUser("fl_me");
        String me = userId(mobile), pal = userId(newUser("fl_pal")), foe = userId(newUser("fl_foe"));
        sex(pal, "男");
        sex(foe, "女");
        befriend(pal, me);
        befriend(foe, me);
        loginAs(mobile);
        waitFor(() -> Friend.getFriendCount() == 2);

        SimpleBackActivity page = open(Navigator::showFriends);
        ListView friends = list(page, 1);
        assertEquals(2, friends.getAdapter().getCount());
        // The friends' order is not fixed, so the foe's row is found by nickname.
        int foeRow = "fl_foe".equals(rowText(friends, 0, R.id.tv_name)) ? 0 : 1;
        assertEquals(R.drawable.userinfo_icon_female, icon(friends, foeRow, 1 - foeRow, R.id.iv_gender));
        assertEquals(R.drawable.userinfo_icon_male, icon(friends, 1 - foeRow, foeRow, R.id.iv_gender));
        // A long press, option 1 and confirm blacklist the foe; the server then records friendType
        // 3, which matches the blacklist tab's number.
        longPress(friends, foeRow);
        choose(1);
        confirm();
        waitFor(() -> friends.getAdapter().getCount() == 1);
        assertTrue(friendsOnServer(me).contains("\"friendType\":3"));
        // Option 0 removes the remaining friend after confirming.
        longPress(friends, 0);
        choose(0);
        confirm();
        waitFor(() -> friends.getAdapter().getCount() == 0);

        ListView blacklist = list(page, 3);
        assertEquals("fl_foe", rowText(blacklist, 0, R.id.tv_name));
        // Option 0 in the blacklist removes the foe as well, and the server then has no friend
        // rows for this user.
        longPress(blacklist, 0);
        choose(0);
        confirm();
        waitFor(() -> blacklist.getAdapter().getCount() == 0);
        assertEquals("[]", friendsOnServer(me));
    }

    @Test
    public void rewardNoticeShowsInTheConversationListAndOpensItsInvite() throws InterruptedException {
        User me = login("nt_payer");
        String reward = act("addReward", "{\"userId\":\"" + me.userId + "\",\"type\":1,\"title\":\"招聘司机\"}")
                .getAsJsonObject().get("_id").getAsString();
        String earlier = userId(newUser("nt_referee_f"));
        sex(earlier, "女");
        // Marking the payer's invite cache and then waiting for it to be dropped shows that the
        // app handled the notice about the new invite.
        CacheManager.markCached("my_invite_payer_key");
        act("addInvite", "{\"refereeId\":\"" + earlier + "\",\"rewardId\":\"" + reward + "\"}");
        waitFor(() -> !CacheManager.isCacheEnabled("my_invite_payer_key"));
        // The sleep keeps the two invites' times apart, so the later referee sorts first.
        Thread.sleep(1100);
        String referee = userId(newUser("nt_referee"));
        CacheManager.markCached("my_invite_payer_key");
        String invite = act("addInvite", "{\"refereeId\":\"" + referee + "\",\"rewardId\":\"" + reward + "\"}")
                .getAsJsonObject().get("_id").getAsString();
        waitFor(() -> !CacheManager.isCacheEnabled("my_invite_payer_key"));

        MainActivity main = show(Robolectric.buildActivity(MainActivity.class)).get();
        // Tab 1 is the conversation list. The waitFor lets its fragment be created before its view
        // is read.
        main.mTabHost.setCurrentTab(1);
        waitFor(() -> true);
        ListView conversations = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag(main.mTabHost.getCurrentTabTag()).getView();
        // Both reward notices go into one conversation, and its text ends with the latest notice.
        waitFor(() -> conversations.getAdapter().getCount() == 1);
        assertTrue(((TextView) populated(conversations).getChildAt(0)).getText().toString()
                .endsWith("nt_referee申请了您的悬赏「招聘司机」"));
        shadowOf(conversations).performItemClick(0);

        // Tapping the conversation starts the reward notice page, built here from the intent it
        // started.
        SimpleBackActivity notices = show(Robolectric.buildActivity(SimpleBackActivity.class,
                shadowOf(main).getNextStartedActivity())).get();
        assertEquals("悬赏消息", notices.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) notices.findViewById(R.id.listview);
        // The newest invite is at row 0.
        assertEquals("nt_referee", rowText(list, 0, R.id.tv_nickname));
        // Row 1's referee is female, so the sex icon shows. Row 0's referee has no sex set, so the
        // icon is hidden even when row 0 reuses row 1's view.
        View female = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, female.findViewById(R.id.iv_sex).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, female, list).findViewById(R.id.iv_sex).getVisibility());
        assertEquals(Invite.getStatusFriendly(Invite.STATUS_INVITING), rowText(list, 0, R.id.tv_other));
        shadowOf(list).performItemClick(0);
        // Tapping the notice starts the invite page, which loads the invite and must show the one
        // just created.
        SimpleBackActivity detail = show(Robolectric.buildActivity(SimpleBackActivity.class,
                shadowOf(notices).getNextStartedActivity())).get();
        waitFor(() -> ((InviteDetailFragment) Pages.fragment(detail)).invite != null);
        assertEquals(invite, ((InviteDetailFragment) Pages.fragment(detail)).invite.id);
    }

    @Test
    public void walletNoticesListNewestFirstAndOpenTheBills() throws InterruptedException {
        User me = login("nt_wallet");
        // The bill cache is marked once, before both top-ups; the wait below shows that a wallet
        // notice reached the app.
        CacheManager.markCached("my_bill_key");
        fund(me.userId, 10);
        Thread.sleep(1100);
        fund(me.userId, 20);
        waitFor(() -> !CacheManager.isCacheEnabled("my_bill_key"));

        // Notice type "3" opens the wallet notices.
        SimpleBackActivity page = open(a -> Navigator.showNotice(a, "3"));
        assertEquals("钱包消息", page.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) page.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The newest top-up, the 20, is listed first.
        assertEquals("充值成功 +20.00", rowText(list, 0, R.id.tv_content));
        assertEquals(Bill.getTypeFriendly(Bill.TYPE_RECHARGE), rowText(list, 1, R.id.tv_other));
        shadowOf(list).performItemClick(1);
        // Tapping a wallet notice starts the MY_BILL page.
        assertEquals(SimpleBackPage.MY_BILL.getValue(), shadowOf(page).getNextStartedActivity()
                .getIntExtra("BUNDLE_KEY_PAGE", 0));
    }

    @Test
    public void disputeNoticeRaisesTheRedDotAndOpensItsInvite() {
        String[] users = new String[2];
        String invite = InviteSteps.accepted(users, "nt_dispute", 100, "[]");
        loginAs(users[0]);
        CacheManager.markCached("my_invite_payer_key");
        // The referee raises the dispute directly on the server, and dropping the payer's invite
        // cache shows that the notice arrived.
        act("addDispute", "{\"userId\":\"" + userId(users[1]) + "\",\"inviteId\":\"" + invite
                + "\",\"disputeType\":1,\"content\":\"没有付款\"}");
        waitFor(() -> !CacheManager.isCacheEnabled("my_invite_payer_key"));

        // Notice type "4" opens the dispute notices, and the row shows the referee with judgment
        // 0.
        SimpleBackActivity page = open(a -> Navigator.showNotice(a, "4"));
        assertEquals("申诉消息", page.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) page.findViewById(R.id.listview);
        assertEquals("nt_dispute_r", rowText(list, 0, R.id.tv_nickname));
        assertEquals(Dispute.getJudgmentFriendly(0), rowText(list, 0, R.id.tv_other));
        shadowOf(list).performItemClick(0);
        // Tapping the row starts a page whose args carry the disputed invite's id.
        assertEquals(invite, shadowOf(page).getNextStartedActivity().getBundleExtra("BUNDLE_KEY_ARGS").getString("inviteId"));
    }

    /** The list of the friends page's tab of this type (1 friends, 2 strangers, 3 blacklist). */
    private static ListView list(SimpleBackActivity page, int type) {
        // Moving the pager to the tab's index (type minus 1) lets that tab's fragment be created.
        // The waitFor runs the looper, and the tab is then found by its BUNDLE_KEY_TYPE argument.
        // If no tab has that type, an AssertionError is thrown.
        Fragment pager = Pages.fragment(page);
        ((ViewPager) pager.getView()).setCurrentItem(type - 1);
        waitFor(() -> true);
        for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
            if (tab.getArguments().getInt("BUNDLE_KEY_TYPE") == type) {
                return (ListView) tab.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no tab " + type);
    }
}
