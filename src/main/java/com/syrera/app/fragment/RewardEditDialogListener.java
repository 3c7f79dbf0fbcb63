/*
 * Dialog click listener that finishes the activity hosting MyRewardEditFragment for any button it
 * is attached to, since which is ignored.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

class RewardEditDialogListener implements DialogInterface.OnClickListener{
    final MyRewardEditFragment fragment;
    RewardEditDialogListener(MyRewardEditFragment fragment){this.fragment=fragment;}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
