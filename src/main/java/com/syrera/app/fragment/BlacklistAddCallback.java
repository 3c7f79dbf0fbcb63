/*
 * Confirm-button handler that sends the blacklist request with the logged-in user's id and nick
 * name and the target userId, then reports through the ListActionCallback passed in. On OK it
 * first updates the locally stored Friend, if one exists, and then tells the caller.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.api.ServerApi;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.User;

import cz.msebera.android.httpclient.Header;

/**
 * Puts the user on the blacklist once confirmed; the stored friend becomes type blacklist.
 */
class BlacklistAddCallback implements DialogInterface.OnClickListener {
	final String userId;
	final MyFriendFragment.ListActionCallback callback;

	BlacklistAddCallback(String userId, MyFriendFragment.ListActionCallback callback) {
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Needs a logged-in user, since its userId and nickName are read without a null check.
		User user = AppContext.getInstance().getLoginUser();
		ServerApi.addBlacklist(user.userId, user.nickName, userId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Result result = null;
				try {
					result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
				} catch (Exception e) {
				}
				if (result != null && result.OK()) {
					// Only a user already stored as a friend is changed; if there is no local row,
					// the callback still gets success.
					Friend friend = Friend.getByUserId(userId);
					if (friend != null) {
						friend.friendType = Friend.TYPE_BLACKLIST;
						Friend.addOrUpdate(friend);
					}
					callback.onSuccess("已加入黑名单");
				} else {
					// Every reply that is not OK goes to onError, with the server's message when
					// the body decoded.
					callback.onError(result != null ? result.getErrorMessage() : "操作失败,请重试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback.onError("网络出错" + statusCode);
			}
		});
	}
}
