/*
 * Tests the assure pages of a reward: adding an assure from the wallet, cancelling one, and the
 * checks on its amount. Each test builds its state directly on the server with InviteSteps helpers
 * (reward, fund, assure, apply), logs in through the login screen, and opens the assure list the
 * way Navigator.showAssureReward does. The pages that the list opens are driven inside lambdas
 * passed to through. Afterwards the wallet and the saved rows are read back from the server with
 * money and row, so both the screen and the stored data are checked.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.click;
import static com.syrera.app.TestSupport.loginAs;
import static com.syrera.app.TestSupport.newUser;
import static com.syrera.app.TestSupport.text;
import static com.syrera.app.TestSupport.typeKeys;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.InviteSteps.*;
import static com.syrera.app.fragment.Pages.fragment;
import static com.syrera.app.fragment.Pages.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.syrera.app.R;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.ui.empty.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssureTest {

    /** The assures of a reward, as Navigator.showAssureReward opens them. */
    private static SimpleBackActivity assures(String reward, int bounty) {
        // Only the reward id and the bounty change between tests; the type, title and mode are the
        // same every time.
        Bundle args = new Bundle();
        args.putString("rewardId", reward);
        args.putInt("rewardType", Reward.TYPE_JOB);
        args.putString("title", "Java");
        args.putDouble("bounty", bounty);
        args.putInt("mode", 1);
        return open(SimpleBackPage.ASSURE, args);
    }

    private static void password(SimpleBackActivity page) {
        // The password is typed key by key, so the field's input type applies, and it is the
        // "secret1" that newUser registered.
        typeKeys((EditText) page.findViewById(R.id.et_password), "secret1");
    }

    @Test
    public void payerAddsAnAssureForTheBountyFromTheWallet() {
        // The payer owns the reward and also assures it. Funding the wallet with 800 means a 500
        // assure must leave 300, which is checked at the end.
        String mobile = newUser("as_add"), payer = userId(mobile), reward = reward(payer, 500);
        fund(payer, 800);
        loginAs(mobile);
        SimpleBackActivity list = assures(reward, 500);
        EmptyLayout empty = list.findViewById(R.id.error_layout);
        // The list has no assures yet, so the test waits for the empty layout to reach NODATA
        // before reading its message from child 2.
        waitFor(() -> empty.getErrorState() == EmptyLayout.NODATA);
        assertEquals("亲,还没为这个悬赏添加担保呢", text(((ViewGroup) empty).getChildAt(2)));
        shadowOf(list).clickMenuItem(R.id.public_menu_add);
        through(list, add -> {
            // The add page shows the wallet balance; waiting for "800.0" makes sure the balance
            // request has returned before anything is submitted.
            waitFor(() -> "800.0".equals(text(add.findViewById(R.id.tv_money))));
            password(add);
            click(add.findViewById(R.id.btn_submit));
            // The page finishes only after the server accepts the assure, so this wait doubles as
            // the success check.
            waitFor(add::isFinishing);
        });
        AssureFragment fragment = fragment(list);
        // The list reloads after the add page closes; a count of 1 shows that the new assure was
        // fetched.
        waitFor(() -> fragment.mAdapter.getCount() == 1);
        assertEquals("500.0", text(cell(list, R.id.listview, 0).findViewById(R.id.tv_money)));
        // 800 in the wallet minus the 500 assure leaves 300.
        assertEquals(300, money(payer), 0.001);
        assertEquals(1, row("rewards", reward).get("assureNum").getAsInt());
    }

    @Test
    public void cancellingAnUnusedAssureGivesTheMoneyBack() {
        String mobile = newUser("as_cancel"), payer = userId(mobile), reward = reward(payer, 200);
        fund(payer, 200);
        // Assuring the whole 200 empties the wallet, which gives the cancel a visible refund to
        // check.
        assure(payer, reward, 200);
        assertEquals(0, money(payer), 0.001);
        loginAs(mobile);
        SimpleBackActivity list = assures(reward, 200);
        AssureFragment fragment = fragment(list);
        waitFor(() -> fragment.mAdapter.getCount() == 1);
        // The cancel button sits on the assure's own row, and the password page it opens confirms
        // the cancel.
        click(cell(list, R.id.listview, 0).findViewById(R.id.btn_cancel));
        through(list, cancel -> {
            password(cancel);
            click(cancel.findViewById(R.id.btn_submit));
            waitFor(cancel::isFinishing);
        });
        waitFor(() -> fragment.mAdapter.getCount() == 0);
        // The list is empty again and all 200 are back in the wallet.
        assertEquals(200, money(payer), 0.001);
    }

    @Test
    public void assureAmountsAreHeldToTheBounty() {
        String mobile = newUser("as_amount"), payer = userId(mobile), reward = reward(payer, 500);
        // 1000 minus the 300 assure leaves 700, the balance the add page must show below.
        fund(payer, 1000);
        assure(payer, reward, 300);
        // Another user applies to the reward for 500; the invite id is returned so the assure
        // picker can be tried on that invite.
        String invite = apply(userId(newUser("as_amount_r")), reward, 500, "[]");
        loginAs(mobile);
        SimpleBackActivity list = assures(reward, 500);
        shadowOf(list).clickMenuItem(R.id.public_menu_add);
        through(list, add -> {
            waitFor(() -> "700.0".equals(text(add.findViewById(R.id.tv_money))));
            ((EditText) add.findViewById(R.id.et_bounty)).setText("200");
            password(add);
            click(add.findViewById(R.id.btn_submit));
            // An amount of 200 is below the bounty of 500 passed to the page, so the submit is
            // refused with a toast. The password typed once stays in the field for the later
            // submits.
            assertEquals("担保金额不能少于500.0哦", ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.et_bounty)).setText("800");
            click(add.findViewById(R.id.btn_submit));
            // An amount of 800 is above the 700 balance, so the wallet check refuses it.
            assertEquals("钱包余额不足,请充值", ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.et_bounty)).setText("");
            click(add.findViewById(R.id.btn_submit));
            // An empty amount is refused as well, and the page stays open after all three tries.
            assertEquals("担保金额不对哦", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        });
        SimpleBackActivity detail = openInvite(invite);
        // The invite page's submit button opens a picker that lists the reward's single assure of
        // 300.
        click(detail.findViewById(R.id.ib_submit));
        through(detail, picker -> {
            AssureFragment assures = fragment(picker);
            waitFor(() -> assures.mAdapter.getCount() == 1);
            ((ListView) picker.findViewById(R.id.listview)).performItemClick(cell(picker, R.id.listview, 0), 0, 0);
            // Sending with the 300 assure selected against a 500 invite is refused, and the picker
            // stays open.
            shadowOf(picker).clickMenuItem(R.id.public_menu_send);
            assertEquals("请选择与悬赏金额一致的担保项", ShadowToast.getTextOfLatestToast());
            assertFalse(picker.isFinishing());
        });
        // No money moved: the wallet still holds 700, and the invite's status is unchanged at 1.
        assertEquals(700, money(payer), 0.001);
        assertEquals(1, row("invites", invite).get("status").getAsInt());
    }
}
