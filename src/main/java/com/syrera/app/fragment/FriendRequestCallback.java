/*
 * Reads the server reply to a friend request and turns it into one of three outcomes. A success
 * goes to callback.onSuccess with a fixed message. A login demand opens the login page without
 * calling the callback. Anything else, including a reply that cannot be parsed, goes to
 * callback.onError.
 */
package com.syrera.app.fragment;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to a friend request; the outcome goes to the callback.
 */
class FriendRequestCallback extends AsyncHttpResponseHandler {
	final MyFriendFragment.ListActionCallback callback;
	final Activity activity;

	FriendRequestCallback(MyFriendFragment.ListActionCallback callback, Activity activity) {
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Result result = null;
		// A body that is not valid UTF-8 JSON for Result leaves result null; the empty catch hides
		// the cause.
		try {
			result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			callback.onSuccess("好友申请已发送");
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(activity);
		} else {
			// A null result means the reply could not be read, so a fixed retry message is used in
			// place of the server's error.
			callback.onError(result != null ? result.getErrorMessage() : "发送失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The message is a fixed prefix plus the status code, so a 500 reply shows the prefix
		// followed by 500.
		callback.onError("网络出错" + statusCode);
	}
}
