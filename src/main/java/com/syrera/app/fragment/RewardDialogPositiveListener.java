/*
 * Dialog button listener for MyRewardFragment that opens the my-reward screen through Navigator,
 * then closes the dialog.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;

import com.syrera.app.util.Navigator;

class RewardDialogPositiveListener implements DialogInterface.OnClickListener{
    final MyRewardFragment fragment;
    final Activity activity;
    RewardDialogPositiveListener(MyRewardFragment f, Activity activity){
        this.fragment=f;
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity passed in at construction, not one taken from the fragment, is the launch
        // context.
        Navigator.showMyReward(activity);
        fragment.dialog.dismiss();
    }
}
