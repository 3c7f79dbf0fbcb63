/*
 * Handles the server reply to the submit request sent from AssureAddFragment. A parsed OK result
 * shows a confirmation toast and finishes the fragment with a result. A not-logged-in result opens
 * the login screen and closes the activity. Anything else shows an error toast and re-enables the
 * submit button. The loading view is hidden in every case.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class AssureAddSubmitHandler extends AsyncHttpResponseHandler {
	AssureAddSubmitHandler(AssureAddFragment fragment) {
		this.fragment = fragment;
	}

	final AssureAddFragment fragment;

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						  Throwable error) {
		AppContext.showToast("系统繁忙,请稍后再试");
		// Turning bSubmit back on lets the user send the request again after a network failure.
		fragment.bSubmit.setEnabled(true);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// onFinish follows both onSuccess and onFailure, so the loading view is hidden whatever
		// the outcome.
		fragment.hideLoading();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Gson gson = new Gson();
		Result result = null;
		// A decoding or JSON error is ignored here and leaves result null, so the last branch
		// shows the fixed message.
		try {
			result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			AppContext.showToast("担保金申请已提交");
			fragment.finishWithResult();
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			// The server's errorMessage is shown when a Result was parsed; a null result falls
			// back to the fixed message.
			AppContext.showToast(result != null ? result.errorMessage : "系统繁忙,请稍后再试");
			fragment.bSubmit.setEnabled(true);
		}
	}
}
