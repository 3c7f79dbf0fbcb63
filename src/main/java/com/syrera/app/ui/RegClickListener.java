/*
 * Debounced click adapter for the register screen's binder; each accepted click goes to the
 * activity's id-based handler.
 */
package com.syrera.app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to RegActivity.onClick, which dispatches on the view id.
 */
class RegClickListener extends DebouncingOnClickListener {
    final RegActivity$$ViewBinder binder;
    final RegActivity activity;

    RegClickListener(RegActivity$$ViewBinder binder, RegActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
