/*
 * Broadcast receiver for the main screen that handles two app actions.
 */
package com.syrera.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread message count on the conversation tab, and brings the reward list to front
 * when a reward type is picked in the drawer.
 */
class UnreadCountReceiver extends BroadcastReceiver {
    final MainActivity activity;

    UnreadCountReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.syrera.action.UNREAD_MSG_COUNT".equals(intent.getAction())) {
            // A missing count extra is shown as 0.
            activity.updateUnreadCount(intent.getIntExtra("count", 0));
        } else if ("com.syrera.action.REWARD_TYPE_CHANGE".equals(intent.getAction())) {
            // The tab index is taken from the enum ordinal, so the MainTab order must match the
            // order in which the tabs were added.
            activity.mTabHost.setCurrentTab(MainActivity.MainTab.REWARD.ordinal());
        }
    }
}
