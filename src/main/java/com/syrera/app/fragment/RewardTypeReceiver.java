/*
 * Receives a broadcast carrying a reward type and reloads the fragment's list for that type.
 */
package com.syrera.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the reward list for the reward type chosen in the navigation drawer (extra "type").
 */
class RewardTypeReceiver extends BroadcastReceiver {
	final RewardFragment fragment;

	RewardTypeReceiver(RewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the type extra sets type to 0. The type is set before refresh so the
		// reload uses it.
		fragment.type = intent.getIntExtra("type", 0);
		fragment.refresh();
	}
}
