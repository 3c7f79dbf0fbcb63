/*
 * Finishes the SkillEditorFragment's host activity when any dialog button is clicked, whichever
 * button index arrives in which.
 */
package com.syrera.app.fragment.editor;

import android.content.DialogInterface;

class SkillDialogFinishListener implements DialogInterface.OnClickListener {

    private final SkillEditorFragment fragment;

    SkillDialogFinishListener(SkillEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
