/*
 * Handles the wallet fetch for the withdraw screen. The UTF-8 body is parsed as a Result envelope,
 * whose data becomes the Wallet stored on the fragment and whose money fills the balance field. A
 * not-logged-in reply sends the user to login and closes this screen; anything else, including an
 * unparseable body, shows the network error state.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Wallet;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to loading the wallet; the balance is shown as a plain number, which submitWithdraw
 * parses.
 */
class WithdrawLoadHandler extends AsyncHttpResponseHandler {
	final WithdrawFragment fragment;

	WithdrawLoadHandler(WithdrawFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Gson gson = new Gson();
		Result result = null;
		try {
			// Any decode failure leaves result null, which falls through to the error branch
			// below.
			result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			fragment.wallet = gson.fromJson(result.data, Wallet.class);
			fragment.mMoney.setText(String.valueOf(fragment.wallet.money));
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			fragment.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
	}
}
