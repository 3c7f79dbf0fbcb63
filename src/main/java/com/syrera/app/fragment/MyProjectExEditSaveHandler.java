/*
 * Handles the save reply for MyProjectExEditFragment. A decoding error, a parse error or a null
 * result each show a fixed toast and stop. A parsed OK result finishes the fragment with a result.
 * A not-logged-in result opens login and finishes the activity. Any other result toasts the
 * server's error message. An HTTP failure toasts with the status code.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class MyProjectExEditSaveHandler extends AsyncHttpResponseHandler {
	MyProjectExEditSaveHandler(MyProjectExEditFragment fragment) {
		this.fragment = fragment;
	}

	final MyProjectExEditFragment fragment;

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						  Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Gson gson = new Gson();
		Result result;
		try {
			// If decoding or JSON parsing fails, or the body is empty, a toast is shown and the
			// method returns before any branch below.
			result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
			AppContext.showToast("网络故障");
			return;
		}
		// Gson yields null instead of throwing for an empty body, so this check gives that case
		// the same toast and keeps the branches below from dereferencing null.
		if (result == null) {
			AppContext.showToast("网络故障");
			return;
		}
		if (result.OK()) {
			fragment.finishWithResult();
		} else if (result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result.getErrorMessage());
		}
	}
}
