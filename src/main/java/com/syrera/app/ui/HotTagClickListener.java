/*
 * Puts the tapped hot keyword into the search field and runs the search.
 */
package com.syrera.app.ui;

import android.view.View;

import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

/**
 * A hot keyword searches for that keyword.
 */
class HotTagClickListener implements OnTagClickListener {
    final SearchActivity activity;

    HotTagClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        // Setting the text goes through KeywordTextWatcher, which drops any stored position code,
        // so the search uses the keyword alone.
        activity.mKeyword.setText((String) parent.getAdapter().getItem(position));
        activity.search();
    }
}
