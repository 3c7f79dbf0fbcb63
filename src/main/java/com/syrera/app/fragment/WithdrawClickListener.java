/*
 * Passes each click that survives ButterKnife's debounce to WithdrawFragment.onClick, so a quick
 * double tap on a bound view fires one action, not two.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WithdrawClickListener extends DebouncingOnClickListener {
	final WithdrawFragment$$ViewBinder binder;
	final WithdrawFragment fragment;

	WithdrawClickListener(WithdrawFragment$$ViewBinder binder, WithdrawFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.onClick(view);
	}
}
