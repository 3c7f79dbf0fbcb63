/*
 * Remembers when the back key was last pressed to decide whether the next press exits.
 */
package com.syrera.app.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.syrera.app.ActivityStack;
import com.syrera.app.AppContext;
import com.syrera.app.R;

/**
 * Double back to exit: the first back press shows a hint, a second one within EXIT_INTERVAL
 * leaves the app.
 */
class BackPressHelper {
    private static final long EXIT_INTERVAL = 2000;

    final Activity activity;
    /**
     * -1 means no press has been seen yet, so the very first press can never exit.
     */
    private long firstPressTime = -1;

    BackPressHelper(Activity activity) {
        this.activity = activity;
    }

    boolean onKeyDown(int keyCode, KeyEvent event) {
        // uptimeMillis is unaffected by wall-clock changes, so setting the clock cannot stretch or
        // shrink the interval.
        long now = SystemClock.uptimeMillis();
        // Example: a first press at 10000 ms and a second at 11500 ms give a gap of 1500 ≤ 2000,
        // so the app exits; a second press at 12500 ms gives 2500, which resets the timer and
        // shows the hint again.
        if (firstPressTime >= 0 && now - firstPressTime <= EXIT_INTERVAL) {
            ActivityStack.getInstance().exitApp(activity);
        } else {
            firstPressTime = now;
            AppContext.showToast(R.string.tip_double_click_exit);
        }
        // Always consumes the key, so the activity's default back handling never runs.
        return true;
    }
}
