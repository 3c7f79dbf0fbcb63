/*
 * Finishes the TagSelectEditorFragment's host activity when any dialog button is clicked,
 * whichever button index arrives in which.
 */
package com.syrera.app.fragment.editor;

import android.content.DialogInterface;

class TagSelectDialogFinishListener implements DialogInterface.OnClickListener {

    private final TagSelectEditorFragment fragment;

    TagSelectDialogFinishListener(TagSelectEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
