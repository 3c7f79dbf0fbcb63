/*
 * Screen of notification settings with one switch. It is bound through
 * SettingsFragment.bindSwitch, so the stored flag is read on open and written on every change.
 */
package com.syrera.app.fragment;

import android.view.View;

import com.syrera.app.R;
import com.syrera.app.base.BaseFragment;

/**
 * Notification settings: whether push messages still notify once the app has been left.
 */
public class SettingsNotificationFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_notification;
    }

    @Override
    public void initViews(View view) {
        // The flag starts off until the user first turns the switch on.
        SettingsFragment.bindSwitch(view, R.id.sw_notification_disable_when_exit,
                "KEY_NOTIFICATION_DISABLE_WHEN_EXIT", false);
    }
}
