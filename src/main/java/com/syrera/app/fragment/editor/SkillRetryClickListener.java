/*
 * Retry button handler that shows the loading state in the fragment's error layout, then calls
 * initData to load the skill data again.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.ui.empty.EmptyLayout;

class SkillRetryClickListener implements View.OnClickListener {

    private final SkillEditorFragment fragment;

    SkillRetryClickListener(SkillEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        fragment.initData();
    }
}
