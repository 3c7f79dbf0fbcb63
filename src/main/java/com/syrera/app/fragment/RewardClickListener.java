/*
 * Sends a debounced click on a bound view of RewardJobDetailFragment to that fragment's onClick,
 * which switches on the view id.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RewardClickListener extends DebouncingOnClickListener {
	final RewardJobDetailFragment$$ViewBinder binder;
	final RewardJobDetailFragment fragment;

	RewardClickListener(RewardJobDetailFragment$$ViewBinder binder, RewardJobDetailFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	/**
	 * Called by the base class only after a too-quick repeat click has been dropped.
	 */
	@Override
	public void doClick(View view) {
		fragment.onClick(view);
	}
}
