/*
 * Handles the reply to creating a recharge bill. On success it parses the order from result.data
 * and stores its billId in the fragment's PayHandler. It then starts the Alipay payment with the
 * order string tn, and PayHandler later reports the payment result together with that billId. A
 * login demand opens login and closes the page.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to creating a recharge bill: data {"billId", "tn"}; tn is the Alipay order string paid
 * next.
 */
class PayCallback extends AsyncHttpResponseHandler {
	final RechargeFragment fragment;

	PayCallback(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The shape of result.data on success; Gson fills both fields by name.
	 */
	static class Order {
		String billId;
		String tn;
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
			// Parsed with the same Gson instance as the outer Result.
			Order order = gson.fromJson(result.data, Order.class);
			((PayHandler) fragment.handler).billId = order.billId;
			fragment.startAlipay(order.tn);
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result != null ? result.getErrorMessage() : "下单失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}
}
