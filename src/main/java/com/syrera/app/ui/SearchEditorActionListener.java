/*
 * Runs the search for any editor action and reports the action as handled.
 */
package com.syrera.app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search action runs the search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId is not checked, so any editor action searches, and returning true consumes the
        // action.
        activity.search();
        return true;
    }
}
