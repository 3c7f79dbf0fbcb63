/*
 * Reacts only after each change to the keyword field; the other two callbacks do nothing.
 */
package com.syrera.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing drops a picked position code and queries matching positions; an empty field shows the
 * hot keywords again.
 */
class KeywordTextWatcher implements TextWatcher {
    final SearchActivity activity;

    KeywordTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit discards a position code picked earlier, so later searches use the typed text
        // alone.
        activity.mKeyword.setTag(null);
        // Whitespace-only input counts as empty and shows the hot keywords instead of sending a
        // query.
        if (s.toString().trim().length() == 0) {
            activity.showHotView();
        } else {
            activity.doFuzzySearch(s.toString());
        }
    }
}
