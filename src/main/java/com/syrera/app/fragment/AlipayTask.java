/*
 * Meant for a worker thread, because PayTask.pay blocks until the payment finishes and would stall
 * the main thread. The result string goes as the obj of a Message with what 1, which
 * fragment.handler then handles on its own thread.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs the blocking Alipay payment of the order string tn and hands its result text to the page's
 * handler.
 */
class AlipayTask implements Runnable {
	final RechargeFragment fragment;
	final Activity activity;
	final String tn;

	AlipayTask(RechargeFragment fragment, Activity activity, String tn) {
		this.fragment = fragment;
		this.activity = activity;
		this.tn = tn;
	}

	@Override
	public void run() {
		String result = new PayTask(activity).pay(tn, true);
		Message msg = Message.obtain(fragment.handler, 1, result);
		fragment.handler.sendMessage(msg);
	}
}
