/*
 * Hands each click that passes ButterKnife's debounce to ResumeImportFragment.onClick, which then
 * decides by view what to do.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ValidCodeClickListener extends DebouncingOnClickListener {
	final ResumeImportFragment$$ViewBinder binder;
	final ResumeImportFragment fragment;

	ValidCodeClickListener(ResumeImportFragment$$ViewBinder binder, ResumeImportFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.onClick(view);
	}
}
