/*
 * Parses the bind reply. On OK it copies the server-assigned id into the fragment's payAccount and
 * calls returnPayAccount. An expired login sends the user to log in and closes the activity; other
 * errors and network failures show a toast.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Wallet;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to binding a pay account; data is the saved account, whose id goes back with the form.
 */
class BindPayAccountHandler extends AsyncHttpResponseHandler {
	final BindThirdPayFragment fragment;

	BindPayAccountHandler(BindThirdPayFragment fragment) {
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
			Wallet.PayAccount saved = gson.fromJson(result.data, Wallet.PayAccount.class);
			// If data decodes to null, the account keeps its previous id but is still returned.
			if (saved != null) {
				fragment.payAccount.id = saved.id;
			}
			fragment.returnPayAccount();
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result != null ? result.getErrorMessage() : "绑定失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}
}
