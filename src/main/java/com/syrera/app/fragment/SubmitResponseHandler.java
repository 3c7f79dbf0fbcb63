/*
 * Handles the reply to adding a comment. On success it shows a toast and lets the fragment close
 * with a result. A login demand opens login and closes the page, and other replies show a toast.
 * The loading view is hidden in onFinish after any outcome.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to adding a comment; on OK the page closes with RESULT_OK.
 */
class SubmitResponseHandler extends AsyncHttpResponseHandler {
	final CommentAddFragment fragment;

	SubmitResponseHandler(CommentAddFragment fragment) {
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
			AppContext.showToast("评价已提交");
			// How the page closes is left to the fragment's finishWithResult.
			fragment.finishWithResult();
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
	 * Runs after both onSuccess and onFailure, so the loading view never stays up. It may run when
	 * the page is already finishing.
	 */
	@Override
	public void onFinish() {
		fragment.hideLoading();
	}
}
