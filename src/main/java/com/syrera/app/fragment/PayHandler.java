/*
 * Handles the Alipay payment result on the main thread. The message's obj is the raw result text,
 * parsed by the fragment's PayResult. Its status picks one of three outcomes: success, cancelled,
 * or failed.
 */
package com.syrera.app.fragment;

import android.os.Handler;
import android.os.Message;

import com.syrera.app.AppContext;

/**
 * Shows the outcome of an Alipay payment (message 1, obj = result text) on the main thread.
 */
class PayHandler extends Handler {
	final RechargeFragment fragment;
	/** The bill being paid, set by PayCallback before the payment starts. */
	String billId;

	PayHandler(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// PayResult is an inner class of RechargeFragment, so it is created through the fragment
		// instance.
		RechargeFragment.PayResult result = fragment.new PayResult((String) msg.obj);
		if ("9000".equals(result.getResultStatus())) {
			// The code treats status 9000 as paid. The amount comes from the text in mEtMoney at
			// the time this message is handled, so typing 50 gives 50.0f.
			fragment.showPaySuccess(billId, Float.valueOf(fragment.mEtMoney.getText().toString()));
		} else if ("6001".equals(result.getResultStatus())) {
			AppContext.showToast("支付已取消");
		} else {
			AppContext.showToast("支付失败");
		}
	}
}
