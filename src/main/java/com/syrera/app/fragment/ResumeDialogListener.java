/*
 * Dialog click listener that finishes the activity hosting MyResumeFragment for any button it is
 * attached to, since which is ignored.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

class ResumeDialogListener implements DialogInterface.OnClickListener{
    final MyResumeFragment fragment;
    ResumeDialogListener(MyResumeFragment f){this.fragment=f;}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
