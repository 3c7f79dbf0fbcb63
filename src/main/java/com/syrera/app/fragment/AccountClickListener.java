/*
 * Passes each debounced click on to BindThirdPayFragment.onClick with the clicked view.
 * DebouncingOnClickListener drops repeat clicks that arrive before the first one has been handled.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountClickListener extends DebouncingOnClickListener {
	final BindThirdPayFragment$$ViewBinder binder;
	final BindThirdPayFragment fragment;

	AccountClickListener(BindThirdPayFragment$$ViewBinder binder, BindThirdPayFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.onClick(view);
	}
}
