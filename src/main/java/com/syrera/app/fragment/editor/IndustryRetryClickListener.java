/*
 * Retry button handler that puts the fragment's error layout into the loading state first, then
 * asks the fragment to load industries again.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.ui.empty.EmptyLayout;

class IndustryRetryClickListener implements View.OnClickListener {

    private final IndustryEditorFragment fragment;

    IndustryRetryClickListener(IndustryEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        fragment.loadIndustries();
    }
}
