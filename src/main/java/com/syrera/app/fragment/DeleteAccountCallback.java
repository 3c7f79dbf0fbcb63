/*
 * Parses the delete reply for one pay account. The account leaves the adapter only on OK, so a
 * failed or expired request leaves the list unchanged. An expired login opens the login screen and
 * finishes the activity; other replies and network failures show a toast.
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
 * Removes the pay account from the list once the server confirms the delete.
 */
class DeleteAccountCallback extends AsyncHttpResponseHandler {
	final PayAccountFragment fragment;
	final Wallet.PayAccount account;

	DeleteAccountCallback(PayAccountFragment fragment, Wallet.PayAccount account) {
		this.fragment = fragment;
		this.account = account;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Result result = null;
		try {
			result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			// remove is given the same account object the delete was started for.
			fragment.adapter.remove(account);
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result != null ? result.getErrorMessage() : "删除失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}
}
