/*
 * ButterKnife debounced click listener that passes each accepted click to
 * MyProjectExEditFragment.onClick.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyProjectExEditViewClickListener4 extends DebouncingOnClickListener {
	MyProjectExEditViewClickListener4(MyProjectExEditFragment$$ViewBinder binder, MyProjectExEditFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	final MyProjectExEditFragment$$ViewBinder binder;
	final MyProjectExEditFragment fragment;

	@Override
	public void doClick(View view) {
		// The clicked view is passed through so the fragment's single onClick can branch on it.
		fragment.onClick(view);
	}
}
