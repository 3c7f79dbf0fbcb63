/*
 * Runs a non-manual AppUpdater check for the held activity, so only a newer version produces
 * anything visible: the update dialog.
 */
package com.syrera.app.ui;

import com.syrera.app.util.AppUpdater;

/**
 * The silent update check MainActivity posts after start.
 */
class UpdateCheckRunnable implements Runnable {
    final MainActivity activity;

    UpdateCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AppUpdater(activity, false).checkUpdate();
    }
}
