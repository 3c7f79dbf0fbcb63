/*
 * Handles the reply to submitting an application on the invite page. On success it shows a toast,
 * returns RESULT_OK with a true flag under invite_content_key, and closes the page. A login demand
 * opens login and closes the page.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to submitting the application; on OK the reward page learns it under "invite_content_key".
 */
class SubmitRefereeHandler extends AsyncHttpResponseHandler {
	final InviteDetailFragment fragment;

	SubmitRefereeHandler(InviteDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Result result = null;
		try {
			result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			AppContext.showToast("申请已提交");
			// The flag is set before finish, so the caller sees it in its result handler.
			fragment.getActivity().setResult(Activity.RESULT_OK,
					new Intent().putExtra("invite_content_key", true));
			fragment.getActivity().finish();
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			// A null result means the body could not be parsed, and a fixed retry message is shown
			// in place of the server's error.
			AppContext.showToast(result != null ? result.getErrorMessage() : "提交失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}
}
