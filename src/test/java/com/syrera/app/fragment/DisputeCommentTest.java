/*
 * Tests disputes and comments on an invite between a payer and a referee. joined builds an
 * accepted invite with InviteSteps.accepted, which fills users with the payer's and the referee's
 * mobiles; their nicknames get "_p" and "_r" appended. joined then joins the invite on the server
 * as the referee and can also pay it. Each test logs in as one side, opens the invite page and
 * drives the dispute or comment editors. It checks both what the lists show and the rows the
 * server saved. comments opens the comment page that the invite page started and waits until it
 * has loaded.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.click;
import static com.syrera.app.TestSupport.loginAs;
import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.text;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.InviteSteps.*;
import static com.syrera.app.fragment.Pages.fragment;
import static com.syrera.app.fragment.Pages.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syrera.app.R;
import com.syrera.app.bean.Comment;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.ui.SimpleBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisputeCommentTest {

    /** An invite that the referee joined; paid too when asked. */
    private static String joined(String[] users, String nick, boolean paid) {
        String invite = accepted(users, nick, 300, "[]");
        // The join is made with the referee's id, taken from users[1] after accepted has filled
        // the array.
        call("joinInvite", "{\"id\":\"" + invite + "\",\"refereeId\":\"" + userId(users[1]) + "\"}");
        if (paid) {
            // The payment is made directly on the server; the comment tests pass true, while the
            // dispute test keeps the invite unpaid.
            SERVER.payInvite(invite);
        }
        return invite;
    }

    @Test
    public void payerRaisesADisputeWithAPictureAndTheInviteShowsIt() {
        String[] users = new String[2];
        String invite = joined(users, "dp", false);
        loginAs(users[0]);
        SimpleBackActivity detail = openInvite(invite);
        click(detail.findViewById(R.id.ib_memo));
        through(detail, dispute -> {
            // The selector becomes visible only after the dispute page has loaded, so the clicks
            // below land on a ready page.
            waitFor(() -> dispute.findViewById(R.id.ll_dispute_selector).getVisibility() == View.VISIBLE);
            click(dispute.findViewById(R.id.rl_reward)); // no dispute yet: nothing to open
            // The "not joined" choice is what the saved dispute records as type 1, checked at the
            // end.
            click(dispute.findViewById(R.id.rl_dispute_not_join));
            through(dispute, add -> {
                ((EditText) add.findViewById(R.id.et_content)).setText("never came");
                // Picking an image adds the one picture that both the message row and the saved
                // dispute must carry.
                pick(add, add.findViewById(R.id.iv_add));
                shadowOf(add).clickMenuItem(R.id.public_menu_send);
                waitFor(add::isFinishing);
            });
            DisputeFragment page = fragment(dispute);
            // The dispute page lists the new message once the add page has closed and the list has
            // reloaded.
            waitFor(() -> page.messageAdapter.getCount() == 1);
            View row = cell(dispute, R.id.listview, 0);
            assertEquals("never came", text(row.findViewById(R.id.tv_memo)));
            assertEquals(1, ((ViewGroup) row.findViewById(R.id.ll_images)).getChildCount());
            // Going back returns to the invite page, which then shows the dispute flag and the
            // dispute icon.
            dispute.onBackPressed();
        });
        waitFor(() -> ((InviteDetailFragment) fragment(detail)).invite.dispute);
        ImageView status = detail.findViewById(R.id.iv_status);
        assertEquals(R.drawable.widget_dispute, shadowOf(status.getDrawable()).getCreatedFromResId());
        JsonObject saved = row("disputes", invite);
        assertEquals(1, saved.get("type").getAsInt());
        assertEquals(1, saved.getAsJsonArray("messages").get(0).getAsJsonObject().getAsJsonArray("images").size());
    }

    /** The comment page that the invite page opened, once it shows. */
    private static SimpleBackActivity comments(SimpleBackActivity detail) {
        // The invite page starts the comment page with an intent, which Pages.start turns into a
        // running activity.
        SimpleBackActivity comments = Pages.start(shadowOf(detail).getNextStartedActivity());
        // The adapter is set only after the comment has loaded, so a non-null adapter means the
        // page is ready.
        waitFor(() -> ((CommentDetailFragment) fragment(comments)).adapter != null);
        return comments;
    }

    @Test
    public void eachCommentShowsUnderItsAuthorAndTheReplyGoesToTheOtherSide() {
        String[] users = new String[2];
        String invite = joined(users, "cm", true);
        loginAs(users[0]);
        SimpleBackActivity detail = openInvite(invite);
        click(detail.findViewById(R.id.ib_comment));
        through(detail, add -> {
            ((EditText) add.findViewById(R.id.et_content)).setText("great referral");
            // The payer rates the referee as good and adds a picture; these become the
            // referee-prefixed fields checked at the end.
            click(add.findViewById(R.id.type_good));
            pick(add, add.findViewById(R.id.iv_add));
            shadowOf(add).clickMenuItem(R.id.public_menu_send);
            waitFor(add::isFinishing);
        });
        SimpleBackActivity first = comments(detail);
        // The header shows the payer's own comment, and the list below it is empty because nobody
        // has followed up yet.
        assertEquals("cm_p", text(first.findViewById(R.id.tv_nickname)));
        assertEquals("great referral", text(first.findViewById(R.id.tv_content)));
        CommentDetailFragment own = fragment(first);
        assertEquals(0, own.adapter.getCount());
        assertFalse(own.hasOptionsMenu()); // the payer spoke last: no reply

        // The referee's comment is made directly on the server, so the payer's next visit finds a
        // follow-up from the other side.
        call("addComment", "{\"userId\":\"" + userId(users[1]) + "\",\"inviteId\":\"" + invite
                + "\",\"content\":\"fast payer\",\"commentType\":1}");
        // Clicking again starts a new comment page, which now loads the referee's follow-up.
        click(detail.findViewById(R.id.ib_comment));
        SimpleBackActivity comments = comments(detail);
        CommentDetailFragment page = fragment(comments);
        assertEquals(1, page.adapter.getCount());
        assertEquals("cm_r", text(cell(comments, R.id.listview, 0).findViewById(R.id.tv_nickname)));
        assertEquals("fast payer", text(cell(comments, R.id.listview, 0).findViewById(R.id.tv_content)));
        // The add menu is now present because the referee spoke last, and it opens the reply
        // editor.
        shadowOf(comments).clickMenuItem(R.id.public_menu_add);
        through(comments, reply -> {
            ((EditText) reply.findViewById(R.id.et_content)).setText("thanks again");
            shadowOf(reply).clickMenuItem(R.id.public_menu_send);
            waitFor(reply::isFinishing);
        });
        // After the reply the list holds two entries, with the newest, the payer's reply, at
        // position 0.
        waitFor(() -> page.adapter.getCount() == 2);
        assertEquals("cm_p", text(cell(comments, R.id.listview, 0).findViewById(R.id.tv_nickname)));
        assertEquals("thanks again", text(cell(comments, R.id.listview, 0).findViewById(R.id.tv_content)));
        JsonObject saved = row("comments", invite);
        // The payer's good rating and single image are stored in refereeCommentType and
        // refereeCommentImages. messages holds only the reply, and the invite is marked as
        // commented by the payer.
        assertEquals(1, saved.get("refereeCommentType").getAsInt());
        assertEquals(1, saved.getAsJsonArray("refereeCommentImages").size());
        assertEquals(1, saved.getAsJsonArray("messages").size());
        assertTrue(row("invites", invite).get("payerCommented").getAsBoolean());
    }

    @Test
    public void theRefereeSeesItsOwnCommentAndABareCommentOpens() {
        String[] users = new String[2];
        String invite = joined(users, "rc", true);
        // The payer's comment is created directly on the server, so the referee's page has
        // something to load.
        call("addComment", "{\"userId\":\"" + userId(users[0]) + "\",\"inviteId\":\"" + invite
                + "\",\"content\":\"good hire\",\"commentType\":1}");
        loginAs(users[1]);
        SimpleBackActivity detail = openInvite(invite);
        click(detail.findViewById(R.id.ib_comment));
        through(detail, add -> {
            ((EditText) add.findViewById(R.id.et_content)).setText("fair payer");
            // The referee adds its own comment, which the comment page then shows in its header
            // under the referee's nickname.
            click(add.findViewById(R.id.type_good));
            shadowOf(add).clickMenuItem(R.id.public_menu_send);
            waitFor(add::isFinishing);
        });
        SimpleBackActivity comments = comments(detail);
        assertEquals("rc_r", text(comments.findViewById(R.id.tv_nickname)));
        assertEquals("fair payer", text(comments.findViewById(R.id.tv_content)));

        Comment bare = new Comment(); // as parsed from a comment that has no follow-ups
        bare.inviteId = invite;
        bare.payerId = userId(users[0]);
        bare.refereeId = userId(users[1]);
        Bundle args = new Bundle();
        args.putSerializable("comment", bare);
        args.putInt("mode", 1);
        // The page must show the payer's text, which the bare Comment does not carry, so that text
        // comes from what the page loads for this invite.
        SimpleBackActivity shown = open(SimpleBackPage.COMMENT_DETAIL, args);
        waitFor(() -> "good hire".equals(text(shown.findViewById(R.id.tv_content))));
    }

    @Test
    public void theUserCentreListsTheCommentsOnTheUserAndOpensOne() {
        String[] users = new String[2];
        String invite = joined(users, "uc", true);
        // The referee comments on the payer, so the payer's comment list has exactly one row.
        String payer = userId(users[0]);
        call("addComment", "{\"userId\":\"" + userId(users[1]) + "\",\"inviteId\":\"" + invite
                + "\",\"content\":\"reliable\",\"commentType\":1}");
        loginAs(users[0]);
        Bundle args = new Bundle();
        args.putString("userId", payer);
        SimpleBackActivity list = open(SimpleBackPage.COMMENTS, args);
        MyCommentFragment page = fragment(list);
        // The list fills after its request returns, so the test waits for the single row.
        waitFor(() -> page.mAdapter.getCount() == 1);
        View row = cell(list, R.id.listview, 0);
        assertEquals("uc_r", text(row.findViewById(R.id.tv_nickname)));
        assertEquals("reliable", text(row.findViewById(R.id.tv_content)));
        ((ListView) list.findViewById(R.id.listview)).performItemClick(row, 0, 0);
        // A row click starts the comment detail page, built here from the intent that the list
        // started.
        SimpleBackActivity detail = show(Robolectric.buildActivity(SimpleBackActivity.class,
                shadowOf(list).getNextStartedActivity())).get();
        waitFor(() -> ((CommentDetailFragment) fragment(detail)).adapter != null);
        shadowOf(detail).clickMenuItem(R.id.public_menu_add);
        // The add menu starts the editor for a result, and the invite id travels in the
        // BUNDLE_KEY_ARGS bundle.
        Intent editor = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(invite, editor.getBundleExtra("BUNDLE_KEY_ARGS").getString("inviteId"));
    }
}
