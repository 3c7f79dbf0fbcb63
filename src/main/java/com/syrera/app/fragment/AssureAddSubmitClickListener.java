/*
 * Debounced forwarder to AssureAddFragment.onClick. Taps that arrive before the first one is
 * handled are dropped, so a quick double tap reaches onClick only once.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AssureAddSubmitClickListener extends DebouncingOnClickListener {
	final AssureAddFragment$$ViewBinder binder;
	final AssureAddFragment fragment;

	AssureAddSubmitClickListener(AssureAddFragment$$ViewBinder binder, AssureAddFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.onClick(view);
	}
}
