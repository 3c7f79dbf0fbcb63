/*
 * Passes the clicked tag's text to the fragment's toggleTag.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

class SkillTabTagSelectListener implements OnTagClickListener {

    private final SkillTabEditorFragment fragment;

    SkillTabTagSelectListener(SkillTabEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        // The adapter's items must be Strings, or this cast throws ClassCastException.
        String text = (String) parent.getAdapter().getItem(position);
        fragment.toggleTag(text);
    }
}
