/*
 * Turns both outcomes into a toast: onSuccess shows the text it receives, and onError shows the
 * error description, so the user sees the message either way.
 */
package com.syrera.app.fragment;

import com.syrera.app.AppContext;

/**
 * Tells the outcome of the friend request sent from the reward page.
 */
class AddFriendResultCallback implements MyFriendFragment.ListActionCallback {
	final RewardJobDetailFragment fragment;

	AddFriendResultCallback(RewardJobDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		AppContext.showToast(content);
	}

	@Override
	public void onError(String description) {
		AppContext.showToast(description);
	}
}
