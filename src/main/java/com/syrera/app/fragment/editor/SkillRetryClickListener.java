package com.syrera.app.fragment.editor;

import android.view.View;

class SkillRetryClickListener implements View.OnClickListener {

    private final SkillEditorFragment fragment;

    SkillRetryClickListener(SkillEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Switches the error layout to state 2 before the skills reload.
        fragment.errorLayout.setErrorType(2);
        fragment.initData();
    }
}
