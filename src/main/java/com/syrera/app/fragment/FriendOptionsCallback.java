/*
 * Handles the options dialog for one friend row and also receives the outcome of the action it
 * starts. It passes itself as the ListActionCallback, so a delete or blacklist started here
 * reports back to onSuccess or onError below.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

import com.syrera.app.AppContext;
import com.syrera.app.bean.Friend;

/**
 * Options of one row: 0 deletes, 1 puts the user on the blacklist. The list reloads after a
 * success.
 */
class FriendOptionsCallback implements DialogInterface.OnClickListener, MyFriendFragment.ListActionCallback {
	final MyFriendFragment fragment;
	final Friend friend;

	FriendOptionsCallback(MyFriendFragment fragment, Friend friend) {
		this.fragment = fragment;
		this.friend = friend;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positions other than 0 and 1 do nothing.
		if (which == 0) {
			MyFriendFragment.confirmDeleteFriend(fragment.getActivity(), friend, this);
		} else if (which == 1) {
			MyFriendFragment.confirmAddToBlacklist(fragment.getActivity(), friend.userId, this);
		}
	}

	/**
	 * Shows the server message, then reloads the whole list so the changed row is no longer shown.
	 */
	@Override
	public void onSuccess(String content) {
		AppContext.showToast(content);
		fragment.refresh();
	}

	@Override
	public void onError(String description) {
		AppContext.showToast(description);
	}
}
