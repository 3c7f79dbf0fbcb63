/*
 * Handles the reply to uploading the proves. On success it returns the saved proves to the calling
 * activity as a result and closes the page. A login demand opens login and closes the page, and
 * other replies show a toast. The loading view is hidden in onFinish, which runs after either
 * outcome.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Reply to uploading the proves; data is the saved proves (with image urls), returned under
 * "proves".
 */
class SubmitProveCallback extends AsyncHttpResponseHandler {
	final RewardProveFragment fragment;

	SubmitProveCallback(RewardProveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Gson gson = new Gson();
		Result result = null;
		try {
			result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			// The anonymous TypeToken subclass keeps the element type Invite.Prove, so Gson builds
			// Prove objects and not maps.
			ArrayList<Invite.Prove> proves = gson.fromJson(result.data,
					new TypeToken<ArrayList<Invite.Prove>>() {
					}.getType());
			Intent data = new Intent();
			// If result.data parses to null, the fragment's own local proves are returned in its
			// place, so the caller always gets a list under the key.
			data.putExtra("proves", proves != null ? proves : fragment.proves);
			// The result is set before finish, so the calling activity receives RESULT_OK and the
			// extra.
			fragment.getActivity().setResult(Activity.RESULT_OK, data);
			fragment.getActivity().finish();
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result != null ? result.getErrorMessage() : "提交失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}

	/**
	 * The library calls onFinish after onSuccess or onFailure, so the loading view is hidden on
	 * every path, even when the page is closing.
	 */
	@Override
	public void onFinish() {
		fragment.hideLoading();
	}
}
