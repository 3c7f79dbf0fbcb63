/*
 * Robolectric tests run the invite flow end to end. Each test creates users, rewards, assures and
 * invites on SERVER through InviteSteps, logs in as one side, and opens a SimpleBack page with
 * Pages. It then taps through that page and any page it starts for a result, and checks both the
 * views and the rows SERVER.dump returns. Pages started for a result run inside through lambdas,
 * so each nested page finishes before its result reaches its caller. Server replies arrive later
 * than the taps, so every check on loaded state first polls with waitFor.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.click;
import static com.syrera.app.TestSupport.loginAs;
import static com.syrera.app.TestSupport.newUser;
import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.text;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.InviteSteps.*;
import static com.syrera.app.fragment.Pages.fragment;
import static com.syrera.app.fragment.Pages.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrera.app.R;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.ui.empty.EmptyLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteFlowTest {

    /**
     * Taps the row with this id, which must start an editor page for a result; through runs that
     * editor, fills et_content and presses send, and the result reaches host only if sending
     * finished the editor.
     */
    private static void type(Activity host, int id, String value) {
        click(host.findViewById(id));
        through(host, editor -> {
            ((EditText) editor.findViewById(R.id.et_content)).setText(value);
            shadowOf(editor).clickMenuItem(R.id.public_menu_send);
        });
    }

    /**
     * Reads the status of the invite the detail page holds now. Callers poll it inside waitFor
     * because the page updates it after the server replies, and it throws NullPointerException
     * while the invite is still null.
     */
    private static int status(SimpleBackActivity detail) {
        return ((InviteDetailFragment) fragment(detail)).invite.status;
    }

    @Test
    public void refereeAppliesFromTheRewardPage() {
        // The payer posts a 500 reward, pays in 500 and places a 500 assure on it, all before the
        // referee logs in and opens the reward.
        String payer = userId(newUser("ap_payer")), reward = reward(payer, 500);
        fund(payer, 500);
        assure(payer, reward, 500);
        String referee = loginAs(newUser("ap_ref"));
        Bundle args = new Bundle();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(reward + ",1");
        args.putStringArrayList("ids", ids);
        // The pager gets a single ids entry, so it has exactly one child page to wait for.
        SimpleBackActivity detail = open(SimpleBackPage.REWARD_VIEW_PAGER, args);
        Fragment pager = fragment(detail);
        // Waits until the pager has created its first child and that child's error layout is
        // hidden after loading; tapping apply before that would act on an empty page.
        waitFor(() -> !pager.getChildFragmentManager().getFragments().isEmpty()
                && ((EmptyLayout) pager.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.error_layout)).getErrorState() == EmptyLayout.HIDE_LAYOUT);
        // The apply item starts the invite form for a result, which the through block below runs.
        shadowOf(detail).clickMenuItem(RewardBrowsingTest.MENU_APPLY);
        through(detail, invite -> {
            // Row 0 of the form's list holds the bounty; its change button opens a number editor,
            // and 600 is entered there, so the saved invite asks 600 instead of the reward's 500.
            click(cell(invite, R.id.lv_list, 0).findViewById(R.id.btn_change));
            through(invite, number -> {
                ((EditText) number.findViewById(R.id.et_content)).setText("600");
                shadowOf(number).clickMenuItem(R.id.public_menu_send);
            });
            // Rows 1 to 4 each get their accept button tapped; row 0 is the bounty row handled
            // above.
            for (int i = 1; i < 5; i++) {
                click(cell(invite, R.id.lv_list, i).findViewById(R.id.btn_accept));
            }
            // The proves selector opens a list page where item 0 is picked and sent, which is why
            // the saved invite has one proof with an _id.
            click(invite.findViewById(R.id.eiv_proves_selector));
            through(invite, select -> {
                shadowOf((ListView) select.findViewById(R.id.lv_list)).performItemClick(0);
                shadowOf(select).clickMenuItem(R.id.public_menu_send);
            });
            type(invite, R.id.eiv_referee_memo, "five years of Java");
            // The first submit has a memo but no company name, so the form refuses it with a toast
            // and stays open. The second submit, after ACME is typed, finishes the form with
            // invite_content_key set to true.
            click(invite.findViewById(R.id.ib_submit));
            assertEquals("请填写推荐入职的公司名称", ShadowToast.getTextOfLatestToast());
            type(invite, R.id.eiv_referee_company_name, "ACME");
            click(invite.findViewById(R.id.ib_submit));
            waitFor(invite::isFinishing);
            assertTrue(shadowOf(invite).getResultIntent().getBooleanExtra("invite_content_key", false));
        });
        // Scans every stored invite for this referee's id, and the last match wins; the referee is
        // new, so only the invite just submitted can match.
        JsonObject saved = null;
        for (JsonElement e : SERVER.dump("invites")) {
            if (referee.equals(e.getAsJsonObject().get("refereeId").getAsString())) {
                saved = e.getAsJsonObject();
            }
        }
        assertNotNull(saved);
        // The stored row must carry what the form sent: status 1, the 600 bounty, the company name
        // and the picked proof.
        assertEquals(1, saved.get("status").getAsInt());
        assertEquals(600, saved.get("refereeBounty").getAsInt());
        assertEquals("ACME", saved.get("refereeCompanyName").getAsString());
        assertTrue(saved.getAsJsonArray("proves").get(0).getAsJsonObject().has("_id"));
    }

    @Test
    public void myInvitesShowReceivedAndSentAndARowOpensTheInvite() {
        String payerMobile = newUser("mi_payer");
        // The referee's application for a 300 reward of the payer, with no proofs, is made
        // directly on the server, so only the list pages are exercised.
        String invite = apply(userId(newUser("mi_ref")), reward(userId(payerMobile), 300), 300, "[]");
        loginAs(payerMobile);
        SimpleBackActivity activity = open(SimpleBackPage.MY_INVITE, new Bundle());
        Fragment tabs = fragment(activity);
        // Tab fragments are stored by their BUNDLE_KEY_TYPE argument, so the array needs slots up
        // to index 2; index 1 should list the payer's received invites and index 2 the sent ones.
        MyInviteFragment[] byType = new MyInviteFragment[3];
        // The array is refilled on every poll because the tabs may be created after the first
        // check. The wait ends once the received tab has one row and the sent tab shows its
        // no-data state, since this payer sent nothing.
        waitFor(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                byType[f.getArguments().getInt("BUNDLE_KEY_TYPE")] = (MyInviteFragment) f;
            }
            return byType[1] != null && byType[1].mAdapter.getCount() == 1 && byType[2] != null
                    && ((EmptyLayout) byType[2].getView().findViewById(R.id.error_layout)).getErrorState() == EmptyLayout.NODATA;
        });
        // The no-data text is read from the third child of the error layout.
        assertEquals("空的!去领个赏吧", text(((ViewGroup) byType[2].getView().findViewById(R.id.error_layout)).getChildAt(2)));
        ListView list = byType[1].getView().findViewById(R.id.listview);
        // Row 0 is built straight from the adapter because Robolectric does not lay out the list;
        // its nickname and company come from the invite apply created.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("mi_ref", text(row.findViewById(R.id.tv_nickname)));
        assertEquals("ACME", text(row.findViewById(R.id.tv_company_name)));
        // A row click starts the detail page with a plain startActivity, so the recorded intent is
        // rebuilt into a SimpleBackActivity here, and the test waits for its invite to load.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        SimpleBackActivity detail = show(Robolectric.buildActivity(SimpleBackActivity.class, next)).get();
        waitFor(() -> ((InviteDetailFragment) fragment(detail)).invite != null);
        assertEquals(invite, ((InviteDetailFragment) fragment(detail)).invite.id);
        assertEquals("mi_ref", text(detail.findViewById(R.id.tv_field_1)));
        Invite open = new Invite(); // neither side asks a sex or an industry: all conditions match
        // A fresh Invite has no unmatched fields, so it gives an empty string and the tip for all
        // conditions matched.
        assertEquals("", open.getNotMatchFields());
        assertEquals("接受了您所有的条件", open.getMatchTip());
    }

    @Test
    public void aReusedRowShowsItsOwnStatusAndARowIsDeleted() {
        String payerMobile = newUser("rr_payer"), reward = reward(userId(payerMobile), 300);
        // Two applications for one reward: one stays open and the other is closed by its own
        // referee through closeInvite, so the payer's received tab shows two rows with different
        // statuses.
        apply(userId(newUser("rr_open")), reward, 300, "[]");
        String closer = userId(newUser("rr_shut")), shut = apply(closer, reward, 300, "[]");
        call("closeInvite", "{\"id\":\"" + shut + "\",\"userId\":\"" + closer + "\",\"closeReason\":\"x\"}");
        loginAs(payerMobile);
        Fragment tabs = fragment(open(SimpleBackPage.MY_INVITE, new Bundle()));
        MyInviteFragment[] received = new MyInviteFragment[1];
        waitFor(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f.getArguments().getInt("BUNDLE_KEY_TYPE") == Invite.TYPE_PAYER) {
                    received[0] = (MyInviteFragment) f;
                }
            }
            return received[0] != null && received[0].mAdapter.getCount() == 2;
        });
        ListView list = received[0].getView().findViewById(R.id.listview);
        // The test does not fix the order of the two rows, so the closed row's index comes from
        // item 0's status: 0 if it is closed, else 1.
        int closed = received[0].mAdapter.getItemAt(0).status == Invite.STATUS_CLOSE ? 0 : 1;
        // The closed row is built fresh and hides its status image. The same view is then passed
        // back as convertView for the open row, which checks that a reused row sets iv_status
        // visible again instead of keeping the hidden state.
        View row = list.getAdapter().getView(closed, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.iv_status).getVisibility());
        row = list.getAdapter().getView(1 - closed, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_status).getVisibility());
        // A long click on the closed row opens a dialog, and item 1 of its list is tapped; confirm
        // then presses the positive button, after which only the open invite is left.
        list.getOnItemLongClickListener().onItemLongClick(list, row, closed, 0);
        shadowOf(Pages.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(1);
        confirm();
        assertEquals(1, received[0].mAdapter.getCount());
        assertEquals(Invite.STATUS_INVITING, received[0].mAdapter.getItemAt(0).status);
    }

    @Test
    public void payerAcceptsWithAnAssureOfTheBounty() {
        // The payer pays in 400 and makes one 400 assure before the referee applies, so the assure
        // picker will list exactly one entry.
        String payerMobile = newUser("ac_payer"), payer = userId(payerMobile), reward = reward(payer, 400);
        fund(payer, 400);
        String assure = assure(payer, reward, 400);
        String invite = apply(userId(newUser("ac_ref")), reward, 400, "[]");
        loginAs(payerMobile);
        SimpleBackActivity detail = openInvite(invite);
        // For the payer, ib_submit opens the assure picker for a result; row 0 is chosen and sent,
        // and a confirmation dialog then waits on the detail page.
        click(detail.findViewById(R.id.ib_submit));
        through(detail, picker -> {
            AssureFragment assures = fragment(picker);
            waitFor(() -> assures.mAdapter.getCount() == 1);
            ((ListView) picker.findViewById(R.id.listview)).performItemClick(cell(picker, R.id.listview, 0), 0, 0);
            shadowOf(picker).clickMenuItem(R.id.public_menu_send);
        });
        confirm();
        waitFor(() -> status(detail) == Invite.STATUS_ACCEPT);
        // row looks up the assure by its own _id here, and the check shows the server linked it to
        // this invite.
        assertEquals(invite, row("assures", assure).get("inviteId").getAsString());
        // After acceptance the payer sees the cancel button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ib_cancel).getVisibility());
    }

    @Test
    public void refereeUploadsTheProofImagesAndJoins() {
        String[] users = new String[2];
        // accepted fills users with the payer's and the referee's mobiles and creates a 300 invite
        // asking for one proof kind, so the prove page has a single row.
        String invite = accepted(users, "pj", 300, "[{\"name\":\"工作证\"}]");
        loginAs(users[1]);
        SimpleBackActivity detail = openInvite(invite);
        click(detail.findViewById(R.id.ib_submit));
        through(detail, prove -> {
            // The first pick answers the gallery request with a content URI that has no image
            // behind it, so the page shows a toast and adds nothing.
            click(cell(prove, R.id.lv_list, 0).findViewById(R.id.iv_add));
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
            shadowOf(prove).callOnActivityResult(shadowOf(prove).getNextStartedActivityForResult().requestCode,
                    Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            assertEquals("图像不存在", ShadowToast.getTextOfLatestToast());
            // Four real PNG picks on the same row: the fourth brings up the limit toast, which is
            // why the server later stores three images.
            for (int i = 0; i < 4; i++) {
                pick(prove, cell(prove, R.id.lv_list, 0).findViewById(R.id.iv_add));
            }
            assertEquals("每种证明最多上传3图片", ShadowToast.getTextOfLatestToast());
            // Sending uploads the images and finishes the page; through then hands the result to
            // the detail page, which moves to STATUS_JOIN.
            shadowOf(prove).clickMenuItem(R.id.public_menu_send);
            waitFor(prove::isFinishing);
        });
        waitFor(() -> status(detail) == Invite.STATUS_JOIN);
        JsonObject saved = row("invites", invite).getAsJsonArray("proves").get(0).getAsJsonObject();
        assertEquals(3, saved.getAsJsonArray("images").size());
        // Stored images are http URLs, not the local file paths that were picked.
        assertTrue(saved.getAsJsonArray("images").get(0).getAsString().startsWith("http"));
        // The detail page shows the first proof as the first child of ll_proves, with one child of
        // ll_images per image.
        View shown = ((ViewGroup) detail.findViewById(R.id.ll_proves)).getChildAt(0);
        assertEquals(3, ((ViewGroup) shown.findViewById(R.id.ll_images)).getChildCount());
    }

    @Test
    public void refereeClosesWithAReasonAndThePageSaysWhoAndWhy() {
        String refMobile = newUser("cl_ref");
        String invite = apply(userId(refMobile), reward(userId(newUser("cl_payer")), 200), 200, "[]");
        loginAs(refMobile);
        SimpleBackActivity detail = openInvite(invite);
        // ib_cancel opens an editor for the reason; type fills and sends it, and the detail page
        // then closes the invite on the server.
        type(detail, R.id.ib_cancel, "found another job");
        waitFor(() -> status(detail) == Invite.STATUS_CLOSE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_close_reason).getVisibility());
        assertEquals("found another job", text(detail.findViewById(R.id.tv_close_reason_2)));
        // The first reason line must name who closed the invite, checked here by the referee's
        // nickname.
        assertTrue(text(detail.findViewById(R.id.tv_close_reason_1)).contains("cl_ref"));
        JsonObject saved = row("invites", invite);
        // The server keeps the closed invite with status -1 and stores the typed reason.
        assertEquals(-1, saved.get("status").getAsInt());
        assertEquals("found another job", saved.get("closeReason").getAsString());
    }

    @Test
    public void aStepTheStatusNoLongerAllowsIsRefusedWithTheServersMessage() {
        String[] users = new String[2];
        String invite = accepted(users, "st", 200, "[]");
        loginAs(users[0]);
        SimpleBackActivity detail = openInvite(invite);
        // The referee closes the invite on the server while the payer's detail page still holds it
        // as accepted.
        call("closeInvite", "{\"id\":\"" + invite + "\",\"userId\":\"" + userId(users[1]) + "\",\"closeReason\":\"x\"}");
        // The payer's own close is refused by the server. The page only shows the server's message
        // in a toast, keeps its accepted status and hides the close reason, and the stored reason
        // stays the referee's x.
        type(detail, R.id.ib_cancel, "no show");
        waitFor(() -> "当前状态不能关闭该邀约".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Invite.STATUS_ACCEPT, status(detail));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_close_reason).getVisibility());
        assertEquals("x", row("invites", invite).get("closeReason").getAsString());
    }
}
