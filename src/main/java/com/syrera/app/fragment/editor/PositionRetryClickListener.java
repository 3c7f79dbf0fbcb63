/*
 * Retry button handler that shows the loading state in the fragment's error layout, then calls
 * loadData to request positions again.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.ui.empty.EmptyLayout;

class PositionRetryClickListener implements View.OnClickListener {

    private final PositionEditorFragment fragment;

    PositionRetryClickListener(PositionEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        fragment.loadData();
    }
}
