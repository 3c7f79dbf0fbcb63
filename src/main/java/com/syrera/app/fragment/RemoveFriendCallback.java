/*
 * Handles the reply to removing a friend on the server. The local friend record is deleted only
 * after the server accepts, and every outcome goes to the callback.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.Result;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to removing a friend on the server; on OK the local friend is deleted too.
 */
class RemoveFriendCallback extends AsyncHttpResponseHandler {
	final Friend friend;
	final MyFriendFragment.ListActionCallback callback;

	RemoveFriendCallback(Friend friend, MyFriendFragment.ListActionCallback callback) {
		this.friend = friend;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Result result = null;
		try {
			result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		// There is no login check here; a reply that asks for login goes to onError like any other
		// failure.
		if (result != null && result.OK()) {
			// The local delete runs before callback.onSuccess, so a list reload started from there
			// already leaves this friend out.
			Friend.delete(friend.id);
			callback.onSuccess("删除好友成功");
		} else {
			callback.onError(result != null ? result.getErrorMessage() : "操作失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		callback.onError("网络出错" + statusCode);
	}
}
