/*
 * Reacts to a tap in the option list shown for one pay account and then closes that list's dialog
 * through the fragment's dialog field.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.bean.Wallet;

/**
 * Options of one pay account. Only position 0 (delete) acts, and every click dismisses the dialog.
 */
class AccountOptionListener implements AdapterView.OnItemClickListener {
	final PayAccountFragment fragment;
	final Wallet.PayAccount account;

	AccountOptionListener(PayAccountFragment fragment, Wallet.PayAccount account) {
		this.fragment = fragment;
		this.account = account;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			fragment.deleteAccount(account);
		}
		// Dismiss runs after deleteAccount returns, so the delete has already been started when
		// the dialog closes.
		fragment.dialog.dismiss();
	}
}
