/*
 * Drives the wallet, pay-account, recharge, withdraw and bill pages in Robolectric against the
 * in-process SERVER, and checks each page both on screen and in the server's own records. Each
 * test logs a user in, seeds server state through call, fund or account, opens a page through
 * Navigator, waits with waitFor for its first load, then reads views or asks the server again. A
 * page started by a click is taken from the shadow's next started intent and run with start, and
 * editor results are carried back with edit. The synchronized blocks hold the SERVER lock while
 * taps are made, so those taps land before the page's first load has come back. PayTask's paid
 * flag is static state shared by all tests.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.click;
import static com.syrera.app.TestSupport.login;
import static com.syrera.app.TestSupport.text;
import static com.syrera.app.TestSupport.toast;
import static com.syrera.app.TestSupport.typeKeys;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.InviteSteps.fund;
import static com.syrera.app.fragment.Pages.open;
import static com.syrera.app.fragment.Pages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrera.app.R;
import com.syrera.app.bean.Bill;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.bean.Wallet;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.EncryptUtil;
import com.syrera.app.util.Navigator;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Runs after every test and sets PayTask's static paid flag back to false, so a true value
     * left by one test cannot carry into the next. Idling the main looper then runs any work still
     * posted to it.
     */
    @After
    public void unpay() {
        PayTask.setPaid(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- helpers

    /** The page that this step of the app opens from a plain activity, while its first load is under way. */
    private static SimpleBackActivity loading(Consumer<Activity> step) {
        // Pages.started turns the step into the Intent the activity is built with. setup() takes
        // it through create, start and resume, so the returned page has begun its first load but
        // nothing here waits for that load to finish.
        return Robolectric.buildActivity(SimpleBackActivity.class, Pages.started(step)).setup().get();
    }

    /** The page that a click on the view opens. */
    private static SimpleBackActivity openedBy(Activity a, int id) {
        // The click must come first: getNextStartedActivity takes the oldest intent the activity
        // has started, so it returns the one this click produced.
        click(a, id);
        return start(shadowOf(a).getNextStartedActivity());
    }

    /** Runs the editor page that `from` just started, lets `edit` work on it and hands its answer back. */
    private static void edit(Activity from, Consumer<SimpleBackActivity> edit) {
        // The request is taken before the editor runs, so the same Intent can be passed to
        // receiveResult. That call matches it to the request the caller made. The editor's result
        // code and intent are read only after edit has acted on the page.
        Intent request = shadowOf(from).getNextStartedActivity();
        SimpleBackActivity page = start(request);
        edit.accept(page);
        shadowOf(from).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /**
     * Fills the text editor's single field and taps its send item, which is how these editor pages
     * hand their text back.
     */
    private static void type(Activity editor, String text) {
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        shadowOf(editor).clickMenuItem(R.id.public_menu_send);
    }

    /**
     * Calls the server action directly and fails the test unless status is "suc", with the whole
     * reply as the failure message. The data field holds JSON as a string, so it is parsed a
     * second time. A JSON null there gives a Java null.
     */
    private static JsonElement call(String ac, String params) {
        JsonObject r = JsonParser.parseString(SERVER.call(ac, params)).getAsJsonObject();
        assertEquals(r.toString(), "suc", r.get("status").getAsString());
        return r.get("data").isJsonNull() ? null : JsonParser.parseString(r.get("data").getAsString());
    }

    /**
     * Reads the user's wallet straight from the server, without any page, so tests can check money
     * and accounts after a page has acted.
     */
    private static JsonObject wallet(User u) {
        return call("getMyWallet", "{\"userId\":\"" + u.userId + "\"}").getAsJsonObject();
    }

    /**
     * Creates a pay account on the server with a fixed real name and pay channel code and name.
     * The reply is mapped onto Wallet.PayAccount with Gson, which gives the id the tests compare.
     */
    private static Wallet.PayAccount account(User u, String account) {
        return new Gson().fromJson(call("addPayAccount", "{\"userId\":\"" + u.userId + "\",\"account\":\"" + account
                + "\",\"realName\":\"张三\",\"thirdPayCode\":\"1000\",\"thirdPayName\":\"支付宝\"}"), Wallet.PayAccount.class);
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * Scans the server's whole bills dump and adds 1 for each row whose userId and type both
     * match. For example, one recharge that was created but never paid gives 1 for
     * Bill.TYPE_RECHARGE.
     */
    private static int bills(User u, int type) {
        int n = 0;
        for (JsonElement b : SERVER.dump("bills")) {
            n += u.userId.equals(b.getAsJsonObject().get("userId").getAsString())
                    && b.getAsJsonObject().get("type").getAsInt() == type ? 1 : 0;
        }
        return n;
    }

    // ---- tests

    @Test
    public void walletShowsBalanceFrozenMoneyAndAccounts() {
        User u = login("wallet1");
        fund(u.userId, 100);
        // The reward is created first because the assure call below refers to it by the _id
        // returned here.
        String reward = call("addReward", "{\"userId\":\"" + u.userId + "\",\"type\":1,\"title\":\"招前端\"}")
                .getAsJsonObject().get("_id").getAsString();
        // Assuring 30 of the 100 funded should leave 70.00 in tv_money and 30.00 in
        // tv_reward_money, as asserted below. The password goes over already encrypted with
        // EncryptUtil.
        call("addAssure", "{\"userId\":\"" + u.userId + "\",\"rewardId\":\"" + reward + "\",\"money\":30,\"password\":\""
                + EncryptUtil.encrypt("secret1") + "\"}");
        account(u, "a1@example.com");

        SimpleBackActivity wallet = open(Navigator::showWallet);
        // tv_money stays empty until the wallet load fills it, so a non-empty text marks that load
        // as done.
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);
        assertEquals("70.00", text(wallet, R.id.tv_money));
        assertEquals("30.00", text(wallet, R.id.tv_reward_money));
        // The one account added on the server must show as exactly one row on the account list
        // page.
        SimpleBackActivity accounts = openedBy(wallet, R.id.ib_account_manage);
        assertEquals(1, list(accounts, R.id.lv_list).getAdapter().getCount());
    }

    @Test
    public void payAccountBoundFromWalletThroughEditors() {
        User u = login("wallet2");
        SimpleBackActivity wallet;
        synchronized (SERVER) { // taps before the wallet has loaded do nothing
            wallet = loading(Navigator::showWallet);
            click(wallet, R.id.ib_out);
            click(wallet, R.id.ib_account_manage);
        }
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);
        // The taps made inside the synchronized block started nothing, so the next started intent
        // is the one from this click. With no account on the server, this click leads to the bind
        // page.
        SimpleBackActivity bind = openedBy(wallet, R.id.ib_out); // no account yet: bind one first
        // Choosing a pay channel starts a select list. Tapping row 0 there returns that choice to
        // the bind page through edit.
        click(bind, R.id.eiv_third_pay);
        edit(bind, page -> shadowOf(list(page, R.id.lv_list)).performItemClick(0));
        click(bind, R.id.eiv_account);
        edit(bind, page -> type(page, "a2@example.com"));
        // Sending before the real name is filled is refused with a toast, and the page stays open.
        shadowOf(bind).clickMenuItem(R.id.public_menu_send);
        assertEquals("请填写真实姓名", toast());
        click(bind, R.id.eiv_realName);
        edit(bind, page -> type(page, "李四"));
        shadowOf(bind).clickMenuItem(R.id.public_menu_send);
        // Once the page has finished, its result intent carries the bound account, which the
        // server must also hold.
        waitFor(bind::isFinishing);

        Wallet.PayAccount bound = (Wallet.PayAccount) shadowOf(bind).getResultIntent().getSerializableExtra("payAccount");
        JsonObject held = wallet(u).getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertEquals(held.get("_id").getAsString(), bound.id);
        // Joining the four stored fields into one string checks them all in one assertion and
        // gives a readable failure message.
        assertEquals("a2@example.com|李四|1000|支付宝", held.get("account").getAsString() + "|" + held.get("realName").getAsString()
                + "|" + held.get("thirdPayCode").getAsString() + "|" + held.get("thirdPayName").getAsString());

        // Opening the bind page with an existing account checks how it displays one: each editor
        // item shows the stored value in its tv_value.
        Bundle args = new Bundle();
        args.putSerializable("payAccount", bound);
        SimpleBackActivity shown = open(a -> Navigator.showSimpleBack(a, SimpleBackPage.BIND_THIRD_PAY, args));
        assertEquals("a2@example.com 李四", text(shown.findViewById(R.id.eiv_account), R.id.tv_value) + " "
                + text(shown.findViewById(R.id.eiv_realName), R.id.tv_value));
    }

    @Test
    public void payAccountDeletedFromList() {
        User u = login("wallet3");
        SimpleBackActivity wallet = open(Navigator::showWallet);
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);
        SimpleBackActivity accounts = openedBy(wallet, R.id.ib_account_manage);
        // error_layout is the empty-state cover over the account list. It is visible while the
        // list has no rows.
        View cover = accounts.findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, cover.getVisibility()); // no account yet
        // The bind page is never run. An account created on the server is handed back as a
        // RESULT_OK answer, and the list must take it in and hide the cover.
        shadowOf(accounts).clickMenuItem(R.id.public_menu_add);
        Intent bind = shadowOf(accounts).getNextStartedActivity();
        shadowOf(accounts).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra("payAccount", account(u, "a3@example.com")));
        assertEquals(View.GONE, cover.getVisibility());
        // The second account exists only on the server, so the list still shows one row. Deleting
        // row 0 must remove the first account and leave this one.
        Wallet.PayAccount kept = account(u, "b3@example.com");
        ListView rows = list(accounts, R.id.lv_list);
        // The long-click listener is called directly for position 0. It pops an options dialog,
        // whose ListView is found in the dialog's decor view.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ListView options = Pages.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Option 0 of that dialog deletes, as the checks that follow show: the list empties and
        // the server keeps only the other account.
        shadowOf(options).performItemClick(0);
        waitFor(() -> rows.getAdapter().getCount() == 0);
        assertEquals(kept.id, wallet(u).getAsJsonArray("accounts").get(0).getAsJsonObject().get("_id").getAsString());
        assertEquals(1, wallet(u).getAsJsonArray("accounts").size());
    }

    /**
     * Enters the amount and submits the recharge form. The validation toasts come from this
     * submit.
     */
    private static void recharge(Activity page, String money) {
        ((EditText) page.findViewById(R.id.et_money)).setText(money);
        click(page, R.id.btn_submit);
    }

    @Test
    public void rechargePaidShowsSuccessAndItsBillAndLandsOnNotice() {
        User u = login("wallet4");
        // setPaid(true) makes PayTask report the payment as done, so the page shows its success
        // panel.
        PayTask.setPaid(true);
        SimpleBackActivity page = open(Navigator::showRecharge);
        recharge(page, "50");
        waitFor(() -> page.findViewById(R.id.paySuccessContainer).getVisibility() == View.VISIBLE);
        assertEquals("+50.0", text(page, R.id.tv_money));
        // The success on the client does not credit the wallet. The balance stays 0 until the
        // server is told the bill was paid.
        assertEquals(0.0, wallet(u).get("money").getAsDouble(), 0);
        // The success panel keeps the new bill's id as the tag of its show-bill button.
        String billId = (String) page.findViewById(R.id.ib_show_bill).getTag();
        // notifyPaid returns true when it marks the bill paid. After that the balance is 50.
        assertTrue(SERVER.notifyPaid(billId));
        assertEquals(50.0, wallet(u).get("money").getAsDouble(), 0);

        SimpleBackActivity bill = openedBy(page, R.id.ib_show_bill);
        waitFor(() -> text(bill, R.id.tv_money).length() > 0);
        assertEquals("+50.0 交易成功 充值", text(bill, R.id.tv_money) + " " + text(bill, R.id.tv_status) + " " + text(bill, R.id.tv_type));
    }

    @Test
    public void rechargeRefusesBadAmountsAndUnpaidKeepsBalance() {
        User u = login("wallet5");
        SimpleBackActivity page = open(Navigator::showRecharge);
        // An empty amount gets its own message. The loop then tries inputs that are not positive
        // numbers: a lone dot, zero and a negative.
        recharge(page, "");
        assertEquals("请填写金额", toast());
        for (String money : new String[]{".", "0", "-5"}) {
            // Toasts are reset each round so that toast() reads this round's message, not one left
            // from the round before.
            ShadowToast.reset();
            recharge(page, money);
            assertEquals(money, "请填写正确的金额", toast());
        }
        // With PayTask unpaid, the bill is still created on the server, so there is exactly one
        // recharge bill while the balance stays 0.
        recharge(page, "50");
        waitFor(() -> "支付已取消".equals(toast()));
        assertEquals(1, bills(u, Bill.TYPE_RECHARGE));
        assertEquals(View.GONE, page.findViewById(R.id.paySuccessContainer).getVisibility());
        assertEquals(0.0, wallet(u).get("money").getAsDouble(), 0);
    }

    /**
     * The amount is set directly, but the password is typed key by key with typeKeys, and then the
     * form is submitted.
     */
    private static void withdraw(Activity page, String money) {
        ((EditText) page.findViewById(R.id.et_withdraw_money)).setText(money);
        typeKeys((EditText) page.findViewById(R.id.et_password), "secret1");
        click(page, R.id.btn_submit);
    }

    @Test
    public void withdrawToChosenAccountLowersBalanceAndAddsBill() {
        User u = login("wallet7");
        fund(u.userId, 100);
        account(u, "a7@example.com");
        SimpleBackActivity wallet = open(Navigator::showWallet);
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);
        // With an account present, ib_out starts the account chooser. edit runs the chooser,
        // checks how a row shows channel, account and name, and picks row 0.
        click(wallet, R.id.ib_out);
        edit(wallet, page -> {
            ListView accounts = list(page, R.id.lv_list);
            View row = accounts.getAdapter().getView(0, null, accounts);
            assertEquals("支付宝 a7@example.com(张三)", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            shadowOf(accounts).performItemClick(0);
        });
        // Picking an account makes the wallet start the withdraw page, which loads the balance
        // again before showing it.
        SimpleBackActivity page = start(shadowOf(wallet).getNextStartedActivity());
        waitFor(() -> text(page, R.id.tv_money).length() > 0);
        assertEquals("a7@example.com(张三)", text(page, R.id.tv_account));
        withdraw(page, "40");
        waitFor(page::isFinishing);
        // 100 funded minus 40 withdrawn leaves 60, and one withdraw bill is recorded.
        assertEquals(60.0, wallet(u).get("money").getAsDouble(), 0);
        assertEquals(1, bills(u, Bill.TYPE_WITHDRAW));
    }

    @Test
    public void withdrawRefusedWhenWalletEmptyOrAboveBalance() {
        User u = login("wallet8");
        Wallet.PayAccount account = account(u, "a8@example.com");
        synchronized (SERVER) { // submitted before the balance has loaded
            // This page is never read again. The submit lands before its balance loads and must
            // neither move money nor create a bill, which the last two assertions cover.
            withdraw(loading(a -> Navigator.openWithdraw(a, account)), "10");
        }
        SimpleBackActivity empty = open(a -> Navigator.openWithdraw(a, account));
        waitFor(() -> text(empty, R.id.tv_money).length() > 0);
        // With a zero balance, the empty-wallet message comes before any check on the amount.
        withdraw(empty, "10");
        assertEquals("钱包没余额可提现", toast());

        fund(u.userId, 100);
        SimpleBackActivity page = open(a -> Navigator.openWithdraw(a, account));
        waitFor(() -> text(page, R.id.tv_money).length() > 0);
        withdraw(page, "");
        assertEquals("请填写提现金额", toast());
        withdraw(page, ".");
        assertEquals("请填写正确的金额", toast());
        // 100.5 is above the 100 balance. The message shows the limit as 100.0.
        withdraw(page, "100.5");
        assertEquals("提现金额不能大于100.0元", toast());
        assertEquals(100.0, wallet(u).get("money").getAsDouble(), 0);
        assertEquals(0, bills(u, Bill.TYPE_WITHDRAW));
    }

    @Test
    public void billsByTabAndTypePagedAndOpened() {
        User u = login("wallet9");
        fund(u.userId, 100);
        // Twenty recharge bills of 1 each are created but never paid. The withdraw of 40 then adds
        // one more bill, still processing.
        for (int i = 0; i < 20; i++) {
            call("alipayCreateBill", "{\"userId\":\"" + u.userId + "\",\"money\":\"1\"}");
        }
        call("applyWithdraw", "{\"userId\":\"" + u.userId + "\",\"password\":\"" + EncryptUtil.encrypt("secret1")
                + "\",\"accountId\":\"" + account(u, "a9@example.com").id + "\",\"money\":40}");
        SimpleBackActivity wallet = open(Navigator::showWallet);
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);

        CacheManager.markCached("my_bill_key"); // the bill lists read their cache
        SimpleBackActivity bills = openedBy(wallet, R.id.ib_my_bill);
        ListView rows = list(bills, R.id.listview);
        // The first page holds 20 of the 22 bills. Selecting row 19 reaches the end and loads the
        // rest, giving 20 + 2 = 22: the withdraw and the paid 100 recharge from fund.
        waitFor(() -> rows.getAdapter().getCount() == 20);
        rows.setSelection(19);
        waitFor(() -> rows.getAdapter().getCount() == 22);
        // Row 0 is the withdraw of 40, shown as a negative amount and still processing.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("-40.0", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("处理中", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
        // Passing first as the convertView checks that the adapter resets fields when it reuses a
        // row. The status text shown for the withdraw must be hidden for the paid recharge.
        View reused = rows.getAdapter().getView(21, first, rows); // the list hands the withdraw's row to the paid recharge
        assertEquals("+100.0", ((TextView) reused.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.GONE, reused.findViewById(R.id.tv_status).getVisibility());
        shadowOf(rows).performItemClick(0);
        // The detail page for the withdraw shows its type, its status, and the target channel and
        // account.
        SimpleBackActivity detail = start(shadowOf(bills).getNextStartedActivity());
        assertEquals("提现 处理中 支付宝 - a9@example.com(张三)", text(detail, R.id.tv_type) + " " + text(detail, R.id.tv_status)
                + " " + text(detail, R.id.tv_withdraw));

        // The earnings tab has no bills for this user, so it ends in the NODATA state with an
        // empty list.
        SimpleBackActivity earned = openedBy(wallet, R.id.ll_earn_money);
        waitFor(() -> ((EmptyLayout) earned.findViewById(R.id.error_layout)).getErrorState() == EmptyLayout.NODATA);
        assertEquals(0, list(earned, R.id.listview).getAdapter().getCount());
    }
}
