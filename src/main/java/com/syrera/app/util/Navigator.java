/*
 * Every page opens through start. It adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, because starting an activity from outside one needs a new task. SimpleBack pages are
 * built by pageIntent and opened either plainly or for a result from a Fragment or an Activity, so
 * the result goes back to that caller's onActivityResult. Each page's arguments go in a Bundle:
 * args builds a one-string bundle, and assureArgs builds the shared assure set. UserCenterActivity
 * and IMPhotoActivity are started directly with plain extras.
 */
package com.syrera.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrera.app.bean.Comment;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.bean.Wallet;
import com.syrera.app.ui.IMPhotoActivity;
import com.syrera.app.ui.LoginActivity;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.ui.UserCenterActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the app's pages. A SimpleBack page gets the page value under "BUNDLE_KEY_PAGE" and its
 * arguments (never null) under "BUNDLE_KEY_ARGS".
 */
public class Navigator {

	private static void start(Context context, Intent intent) {
		// From an application or service context, Android requires FLAG_ACTIVITY_NEW_TASK; from an
		// Activity, the new page joins that activity's task.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static Intent pageIntent(Context context, SimpleBackPage page, Bundle args) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		// The page is sent as its value, not as the enum itself.
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		// For example, openSettings passes null and SETTING still receives an empty bundle.
		intent.putExtra("BUNDLE_KEY_ARGS", args == null ? new Bundle() : args);
		return intent;
	}

	public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
		start(context, pageIntent(context, page, args));
	}

	public static void showSimpleBackForResult(Fragment fragment, int requestCode, SimpleBackPage page,
			Bundle args) {
		// The fragment starts the page, so the result reaches the fragment's own onActivityResult
		// with requestCode.
		fragment.startActivityForResult(pageIntent(fragment.getActivity(), page, args), requestCode);
	}

	public static void showSimpleBackForResult(Activity activity, int requestCode, SimpleBackPage page,
			Bundle args) {
		activity.startActivityForResult(pageIntent(activity, page, args), requestCode);
	}

	/**
	 * The bundle most pages start from; callers add more values to it.
	 */
	private static Bundle args(String key, String value) {
		Bundle args = new Bundle();
		args.putString(key, value);
		return args;
	}

	public static void showLogin(Context context) {
		// LoginActivity is started directly, with no argument bundle.
		start(context, new Intent(context, LoginActivity.class));
	}

	public static void openForgetPassword(Activity activity) {
		showSimpleBack(activity, SimpleBackPage.FORGET_PWD, null);
	}

	public static void openSettings(Context context) {
		showSimpleBack(context, SimpleBackPage.SETTING, null);
	}

	/** Another user's page. */
	public static void showUserProfile(Context context, String userId) {
		// UserCenterActivity wraps this plain extra into its own BUNDLE_KEY_ARGS bundle.
		start(context, new Intent(context, UserCenterActivity.class).putExtra("userId", userId));
	}

	/** The logged-in user's base information. */
	public static void showUserInfo(Context context) {
		showSimpleBack(context, SimpleBackPage.MY_INFORMATION_BASE, null);
	}

	public static void showResume(Context context) {
		showSimpleBack(context, SimpleBackPage.MY_RESUME, null);
	}

	public static void showResumePreview(Context context, String userId) {
		showSimpleBack(context, SimpleBackPage.RESUME_DETAIL, args("userId", userId));
	}

	public static void showResumeImport(Fragment fragment, int requestCode, String site) {
		// The site value travels under the key "type".
		showSimpleBackForResult(fragment, requestCode, SimpleBackPage.RESUME_IMPORT, args("type", site));
	}

	public static void showCompanyInfo(Context context) {
		showSimpleBack(context, SimpleBackPage.MY_COMPANY, null);
	}

	public static void showRealNameCert(Context context) {
		showSimpleBack(context, SimpleBackPage.REAL_NAME_CERT, null);
	}

	public static void showMyReward(Context context) {
		showSimpleBack(context, SimpleBackPage.MY_REWARD, null);
	}

	public static void showInvite(Context context) {
		showSimpleBack(context, SimpleBackPage.MY_INVITE, null);
	}

	public static void showFavorites(Context context) {
		showSimpleBack(context, SimpleBackPage.MY_FAVORITE, null);
	}

	public static void showFriends(Context context) {
		showSimpleBack(context, SimpleBackPage.MY_FRIEND, null);
	}

	public static void showFriendNotice(Context context) {
		showSimpleBack(context, SimpleBackPage.ASK_ADD_FRIEND, null);
	}

	/** type "2" reward, "3" wallet, "4" dispute notices. */
	public static void showNotice(Context context, String type) {
		showSimpleBack(context, SimpleBackPage.NOTICE, args("type", type));
	}

	public static void showRewardDetail(Context context, String rewardId, int type) {
		// A single reward becomes a one-entry list such as "r1,2", opened at index 0, so both
		// overloads reach the same pager page.
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(rewardId + "," + type);
		showRewardDetail(context, ids, 0);
	}

	/** ids holds "id,type" entries; the pager opens at index. */
	public static void showRewardDetail(Context context, ArrayList<String> ids, int index) {
		Bundle args = new Bundle();
		// Example: ids ["a,1", "b,2"] with index 1 opens the pager on reward b.
		args.putStringArrayList("ids", ids);
		args.putInt("curItemIndex", index);
		showSimpleBack(context, SimpleBackPage.REWARD_VIEW_PAGER, args);
	}

	public static void showInviteDetail(Fragment fragment, String inviteId) {
		// Opens INVITE_DETAIL from the fragment's activity by id with no result.
		// showInviteForResult opens the same page with a whole Invite and asks for a result.
		showSimpleBack(fragment.getActivity(), SimpleBackPage.INVITE_DETAIL, args("inviteId", inviteId));
	}

	public static void showInviteForResult(Fragment fragment, int requestCode, Invite invite) {
		Bundle args = new Bundle();
		// Invite goes in as a Serializable under "invite", not as an id.
		args.putSerializable("invite", invite);
		showSimpleBackForResult(fragment, requestCode, SimpleBackPage.INVITE_DETAIL, args);
	}

	/** The dispute page of an invite; it returns "hasChanged". */
	public static void showDispute(Fragment fragment, int requestCode, String inviteId, User peer) {
		showSimpleBackForResult(fragment, requestCode, SimpleBackPage.DISPUTE, args("inviteId", inviteId));
	}

	public static void showDisputeWith(Fragment fragment, int requestCode, String inviteId, int disputeType) {
		// The dispute-add page takes the invite id under "id", not "inviteId" as the dispute page
		// does.
		Bundle args = args("id", inviteId);
		args.putInt("disputeType", disputeType);
		showSimpleBackForResult(fragment, requestCode, SimpleBackPage.DISPUTE_ADD, args);
	}

	public static void showCommentEditor(Fragment fragment, int requestCode, String inviteId, boolean firstTime) {
		Bundle args = args("inviteId", inviteId);
		// Opens COMMENT_ADD for a result, with the invite id and the firstTime flag.
		args.putBoolean("firstTime", firstTime);
		showSimpleBackForResult(fragment, requestCode, SimpleBackPage.COMMENT_ADD, args);
	}

	public static void showComments(Context context, String inviteId, int mode) {
		Bundle args = args("inviteId", inviteId);
		args.putInt("mode", mode);
		showSimpleBack(context, SimpleBackPage.COMMENT_DETAIL, args);
	}

	/**
	 * Opens the same COMMENT_DETAIL page as showComments, but with a Comment object in place of an
	 * invite id; mode is passed through unchanged.
	 */
	public static void showCommentDetail(Context context, Comment comment, int mode) {
		Bundle args = new Bundle();
		args.putSerializable("comment", comment);
		args.putInt("mode", mode);
		showSimpleBack(context, SimpleBackPage.COMMENT_DETAIL, args);
	}

	public static void showUserComments(Context context, String userId) {
		showSimpleBack(context, SimpleBackPage.COMMENTS, args("userId", userId));
	}

	/**
	 * Shared by showAssure and showAssureReward, which differ only in mode. An int bounty widens
	 * to double here, so 50 becomes 50.0.
	 */
	private static Bundle assureArgs(String rewardId, int rewardType, String title, double bounty, int mode) {
		Bundle args = args("rewardId", rewardId);
		args.putInt("rewardType", rewardType);
		args.putString("title", title);
		args.putDouble("bounty", bounty);
		args.putInt("mode", mode);
		return args;
	}

	/** Picks an assure of the reward (mode 2); returns "assureId". */
	public static void showAssure(Fragment fragment, int requestCode, String rewardId, String title,
			int rewardType, int bounty) {
		showSimpleBackForResult(fragment, requestCode, SimpleBackPage.ASSURE,
				assureArgs(rewardId, rewardType, title, bounty, 2));
	}

	/** Manages the assures of a reward (mode 1). */
	public static void showAssureReward(Context context, String rewardId, int rewardType, String title,
			int bounty) {
		showSimpleBack(context, SimpleBackPage.ASSURE, assureArgs(rewardId, rewardType, title, bounty, 1));
	}

	public static void showAssureAdd(Fragment fragment, int requestCode, String rewardId, String title,
			double bounty) {
		// showAssureAdd and showAssureCancel open the same ASSURE_ADD page. They are told apart by
		// "type": 1 is keyed by rewardId, and 2 by assureId. The amount goes under "bounty" in
		// both.
		Bundle args = args("rewardId", rewardId);
		args.putString("title", title);
		args.putDouble("bounty", bounty);
		args.putInt("type", 1);
		showSimpleBackForResult(fragment, requestCode, SimpleBackPage.ASSURE_ADD, args);
	}

	public static void showAssureCancel(Fragment fragment, int requestCode, String assureId, String title,
			double money) {
		Bundle args = args("assureId", assureId);
		args.putString("title", title);
		args.putDouble("bounty", money);
		args.putInt("type", 2);
		showSimpleBackForResult(fragment, requestCode, SimpleBackPage.ASSURE_ADD, args);
	}

	public static void showWallet(Context context) {
		showSimpleBack(context, SimpleBackPage.MY_WALLET, null);
	}

	public static void showRecharge(Context context) {
		showSimpleBack(context, SimpleBackPage.RECHARGE, null);
	}

	public static void showBill(Context context, String billId) {
		showSimpleBack(context, SimpleBackPage.MY_BILL_DETAIL, args("billId", billId));
	}

	public static void openBill(Context context) {
		// 0 and 0 select all actions and all types, which is the full bill list.
		openEarnMoney(context, 0, 0);
	}

	/** The bills of one action (1 in, 2 out) and type; 0 means all. */
	public static void openEarnMoney(Context context, int action, int type) {
		Bundle args = new Bundle();
		args.putInt("action", action);
		args.putInt("type", type);
		showSimpleBack(context, SimpleBackPage.MY_BILL, args);
	}

	public static void openAccountManage(Context context, ArrayList<Wallet.PayAccount> accounts) {
		Bundle args = new Bundle();
		// The whole account list goes as one Serializable under "pay_account_content_key".
		args.putSerializable("pay_account_content_key", accounts);
		showSimpleBack(context, SimpleBackPage.PAY_ACCOUNT, args);
	}

	/** Binds a new pay account; returns "payAccount". */
	public static void openPayAccountPage(Fragment fragment, int requestCode, Bundle args) {
		// args goes to the page as given, and a null becomes an empty bundle in pageIntent.
		showSimpleBackForResult(fragment, requestCode, SimpleBackPage.BIND_THIRD_PAY, args);
	}

	public static void openWithdraw(Context context, Wallet.PayAccount account) {
		Bundle args = new Bundle();
		args.putSerializable("account", account);
		showSimpleBack(context, SimpleBackPage.WITHDRAW, args);
	}

	public static void showImagePreview(Context context, String[] urls) {
		showImagePreview(context, 0, urls);
	}

	/** Shows image index of urls (http URLs or local file paths). */
	public static void showImagePreview(Context context, int index, String[] urls) {
		// index must be within urls, and only that one image is sent to the photo page.
		String url = urls[index];
		Uri photo = url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
		start(context, new Intent(context, IMPhotoActivity.class).putExtra("photo", photo));
	}
}
