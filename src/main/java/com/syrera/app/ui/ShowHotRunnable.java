/*
 * Deferred task that shows the hot keywords only if the field is still empty.
 */
package com.syrera.app.ui;

/**
 * Shows the hot keywords once the search screen has settled.
 */
class ShowHotRunnable implements Runnable {
    final SearchActivity activity;

    ShowHotRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips showing them if text arrived in the meantime, so the results for that text are not
        // replaced.
        if (activity.mKeyword.length() == 0) {
            activity.showHotView();
        }
    }
}
