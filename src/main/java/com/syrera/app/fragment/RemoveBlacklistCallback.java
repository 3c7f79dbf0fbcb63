/*
 * Handles the reply to taking a user off the blacklist. The local Friend record is deleted only
 * after the server accepts, so a failed request leaves local data as it was. Every outcome goes to
 * the callback.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.Result;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to taking a user off the blacklist; on OK the local record is deleted too.
 */
class RemoveBlacklistCallback extends AsyncHttpResponseHandler {
	final Friend friend;
	final MyFriendFragment.ListActionCallback callback;

	RemoveBlacklistCallback(Friend friend, MyFriendFragment.ListActionCallback callback) {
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
		// There is no login check here; a login demand goes to onError with the server's message.
		if (result != null && result.OK()) {
			// Deleted by the local id before the callback is called, so a list refresh run from
			// onSuccess no longer finds this user.
			Friend.delete(friend.id);
			callback.onSuccess("已移出黑名单");
		} else {
			callback.onError(result != null ? result.getErrorMessage() : "操作失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		callback.onError("网络出错" + statusCode);
	}
}
