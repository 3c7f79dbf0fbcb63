/*
 * Fills the keyword field from a history entry, restores any stored position code as the field's
 * tag, and then searches.
 */
package com.syrera.app.ui;

import android.view.View;

import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

/**
 * Repeats a past search. Entries are "keyword" or "keyword#positionCode" (as SearchActivity.search
 * stores them); the code goes back into the keyword's tag.
 */
class HistoryTagClickListener implements OnTagClickListener {
    final SearchActivity activity;

    HistoryTagClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        String entry = (String) parent.getAdapter().getItem(position);
        // The last '#' is the split point: "java#101" gives keyword "java" and tag "101", while an
        // entry without '#' clears the tag.
        int sep = entry.lastIndexOf('#');
        activity.mKeyword.setText(sep < 0 ? entry : entry.substring(0, sep));
        // The tag is set after the text because KeywordTextWatcher clears the tag on every text
        // change.
        activity.mKeyword.setTag(sep < 0 ? null : entry.substring(sep + 1));
        activity.search();
    }
}
