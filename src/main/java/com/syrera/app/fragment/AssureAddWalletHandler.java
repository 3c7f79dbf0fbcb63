/*
 * Loads the wallet for AssureAddFragment and sets its EmptyLayout state from the reply. A network
 * failure, an unparseable reply or a failed result each show NETWORK_ERROR. A not-logged-in result
 * shows NO_LOGIN. An OK result parses the nested data into fragment.wallet, shows the balance and
 * hides the overlay. The recharge tip is made visible only when the balance is short of
 * fragment.bounty.
 */
package com.syrera.app.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Wallet;
import com.syrera.app.ui.empty.EmptyLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class AssureAddWalletHandler extends AsyncHttpResponseHandler {
	AssureAddWalletHandler(AssureAddFragment fragment) {
		this.fragment = fragment;
	}

	final AssureAddFragment fragment;

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						  Throwable error) {
		fragment.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Gson gson = new Gson();
		Result result = null;
		// A parse error is ignored and leaves result null, which falls through to NETWORK_ERROR.
		try {
			result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			// result.data is parsed a second time into a Wallet and stored on the fragment before
			// hasInsufficientBalance runs below.
			fragment.wallet = gson.fromJson(result.data, Wallet.class);
			// Formatted to one decimal place in the default locale: for example, 12.34 shows as
			// 12.3 and 7 shows as 7.0.
			fragment.mMoney.setText(String.format("%.1f", fragment.wallet.money));
			fragment.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			// This handler only ever makes the tip visible; it does not hide the tip again.
			if (fragment.hasInsufficientBalance(fragment.bounty)) {
				fragment.mRechargeTip.setVisibility(View.VISIBLE);
			}
		} else if (result != null && result.noLogin()) {
			fragment.emptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
		} else {
			fragment.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}
}
