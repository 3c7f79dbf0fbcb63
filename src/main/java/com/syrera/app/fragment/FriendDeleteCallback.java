/*
 * Removes a friend once the user confirms, choosing by the friend's type. A friend is removed on
 * the server, a stranger only in local storage, and a blacklisted user is taken off the blacklist.
 * The result reaches the given callback through MyFriendFragment's static helpers.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

import com.syrera.app.bean.Friend;

/**
 * Deletes the friend once confirmed: a friend on the server, a stranger locally, a blacklisted
 * user from the blacklist.
 */
class FriendDeleteCallback implements DialogInterface.OnClickListener {
	final Friend friend;
	final MyFriendFragment.ListActionCallback callback;

	FriendDeleteCallback(Friend friend, MyFriendFragment.ListActionCallback callback) {
		this.friend = friend;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (friend.friendType) {
		case Friend.TYPE_FRIEND:
			MyFriendFragment.removeFriendRemote(friend, callback);
			break;
		case Friend.TYPE_STRANGER:
			MyFriendFragment.deleteLocalFriend(friend, callback);
			break;
		case Friend.TYPE_BLACKLIST:
			MyFriendFragment.removeFromBlacklist(friend, callback);
			break;
		// With any other type nothing runs and the callback is never called, so the list is not
		// refreshed.
		default:
			break;
		}
	}
}
