/*
 * ButterKnife debounced click listener that passes each accepted click to
 * MyResumeFragment.onClick.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyResumeViewClickListener9 extends DebouncingOnClickListener {
	MyResumeViewClickListener9(MyResumeFragment$$ViewBinder binder, MyResumeFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	final MyResumeFragment$$ViewBinder binder;
	final MyResumeFragment fragment;

	@Override
	public void doClick(View view) {
		// The view is passed on so the fragment's shared onClick can branch on it.
		fragment.onClick(view);
	}
}
