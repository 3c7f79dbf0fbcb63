/*
 * Shows one paged list of locally stored Friend records, with mCatalog choosing the list: 1 for
 * friends, 2 for strangers and 3 for the blacklist. loadData picks the matching Friend query for
 * the base class's page and page size. onDataLoaded sets the matching empty-state text when the
 * first page is empty. A tap opens the user's profile, and a long press opens an options dialog
 * handled by FriendOptionsCallback. The static methods confirm or carry out delete, blacklist and
 * friend-request actions, and each hands its outcome to a ListActionCallback.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.AppContext;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseLocalListFragment;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.User;
import com.syrera.app.interf.Refreshable;
import com.syrera.app.ui.dialog.ConfirmDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;

import java.util.List;

public class MyFriendFragment extends
		BaseLocalListFragment<Friend> implements
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		Refreshable {

	protected static final String TAG = MyFriendFragment.class
			.getSimpleName();

	ConfirmDialog dialog = null;

	public static void confirmDeleteFriend(final Activity activity,
			final Friend friend, final ListActionCallback callback) {
		String message = null;
		// The prompt follows friend.friendType: 1 is a friend, 2 a stranger and 3 a blacklist
		// entry. Any other type leaves message null, and that null is still passed to the dialog.
		switch (friend.friendType) {
		case 1:
			message = "确认要删除此好友吗";
			break;
		case 2:
			message = "确认要删除此陌生人吗";
			break;
		case 3:
			message = "确认要删除此黑名单吗";
			break;
		default:
			break;

		}

		// The deletion is not done here. FriendDeleteCallback receives the friend and the caller's
		// callback and handles the user's choice.
		DialogUtils
				.getConfirmDialog(activity, message,
						new FriendDeleteCallback(friend, callback)).show();
	}

	public static void confirmAddToBlacklist(final Activity activity,
			final String userId, final ListActionCallback callback) {
		// This uses the same pattern with a fixed prompt, and only the user id is passed on to
		// BlacklistAddCallback.
		DialogUtils
				.getConfirmDialog(activity, "您确定要将此人加入黑名单吗",
						new BlacklistAddCallback(userId, callback)).show();
	}

	public static void sendFriendRequest(final Activity activity,
			final String userId, final String remark,
			final ListActionCallback callback) {
		// The request goes from the logged-in uid to userId with the remark, and
		// FriendRequestCallback gets both the caller's callback and the activity.
		ServerApi.askAddFriend(userId, AppContext.getInstance()
				.getLoginUid(), remark, new FriendRequestCallback(callback,
				activity));
	}

	/**
	 * 从服务器删除好友
	 * 
	 * @param friend
	 * @param callback
	 */
	static void removeFriendRemote(final Friend friend,
			final ListActionCallback callback) {
		// Needs a logged-in user, because the result of getLoginUser() is dereferenced directly.
		final User user = AppContext.getInstance().getLoginUser();
		// The server receives the current user's id and nickname and the friend's userId.
		// RemoveFriendCallback keeps the friend and the callback.
		ServerApi.removeMyFriend(user.userId, user.nickName,
				friend.userId, new RemoveFriendCallback(friend,
						callback));
	}

	/**
	 * 从本地删除朋友
	 * 
	 * @param friend
	 * @param callback
	 */
	static void deleteLocalFriend(final Friend friend,
			final ListActionCallback callback) {
		// This deletes by the local row id (friend.id, not userId) and reports success right away.
		// onError is never called on this path.
		Friend.delete(friend.id);
		callback.onSuccess("删除陌生人成功");
	}

	/**
	 * 将Friend从黑名单移除，请求服务器，并回调
	 * 
	 * @param friend
	 * @param callback
	 */
	static void removeFromBlacklist(final Friend friend,
			final ListActionCallback callback) {
		// getLoginUser() is dereferenced directly here as well, so a logged-in user is required.
		ServerApi.removeBlacklist(AppContext.getInstance()
				.getLoginUser().userId, friend.userId,
				new RemoveBlacklistCallback(friend, callback));
	}

	@Override
	public void initViews(View root) {
		super.initViews(root);
		// onItemLongClick returns true, so a long press is consumed and does not also count as a
		// tap.
		mListView.setOnItemLongClickListener(this);
		mListView.setDividerHeight(1);
	}

	@Override
	protected void onDataLoaded(List<Friend> datas) {
		super.onDataLoaded(datas);
		// The no-data view is used only when page 1 comes back null or empty; later pages never
		// switch to it. For an mCatalog outside 1 to 3, the existing text is kept but NODATA is
		// still set.
		if (page == 1 && (datas == null || datas.size() == 0)) {
			switch (mCatalog) {
			case 1:
				mErrorLayout.setNoDataContent("太惨了!木有朋友!");
				break;
			case 2:
				mErrorLayout.setNoDataContent("OMG!连个陌生人都没有");
				break;
			case 3:
				mErrorLayout.setNoDataContent("木有发现坏人");
				break;
			default:
				break;
			}

			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	@Override
	protected BaseListAdapter getAdapter() {
		return createAdapter();
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	protected List<Friend> loadData() {
		List<Friend> result = null;
		// An unknown catalog returns null, which onDataLoaded treats as empty on page 1.
		switch (mCatalog) {
		case 1:
			result = Friend.getFriends(page, getPageSize());
			break;
		case 2:
			result = Friend.getStrangers(page, getPageSize());
			break;
		case 3:
			result = Friend.getBlacklists(page, getPageSize());
			break;
		default:
			break;

		}

		return result;
	}

	protected FriendListAdapter createAdapter() {
		return new FriendListAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Friend friend = adapter.getItemAt(position);
		// The profile opens by the friend's userId, and only when the adapter returns an item for
		// the position.
		if (friend != null) {
			Navigator.showUserProfile(getActivity(),
					friend.userId);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Friend friend = adapter.getItemAt(position);

		// 好友和陌生人可加入黑名单，黑名单只能删除
		String[] items = null;
		// Catalog 3, and any other value, gets only the delete option. FriendOptionsCallback
		// receives the chosen index together with this fragment and the friend.
		if (mCatalog == 1 || mCatalog == 2) {
			items = new String[] { "删除", "加入黑名单" };
		} else {
			items = new String[] { "删除" };
		}
		this.dialog = DialogUtils.getSelectDialog(
				getActivity(), items, new FriendOptionsCallback(
						this, friend));
		dialog.show();

		return true;
	}

	/**
	 * The static actions report their results through this interface. For example,
	 * deleteLocalFriend passes a fixed success text to onSuccess.
	 */
	public interface ListActionCallback {

		void onSuccess(final String content);

		void onError(final String description);
	}
}
