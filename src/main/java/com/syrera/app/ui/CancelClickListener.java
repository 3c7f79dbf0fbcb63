/*
 * Click adapter for the search screen's view binder. The debouncing base drops rapid repeat taps,
 * and each accepted view is passed to the activity's shared handler.
 */
package com.syrera.app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to SearchActivity.onClick, which dispatches on the view id.
 */
class CancelClickListener extends DebouncingOnClickListener {
    final SearchActivity$$ViewBinder binder;
    final SearchActivity activity;

    CancelClickListener(SearchActivity$$ViewBinder binder, SearchActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
