/*
 * Passes the clicked tag's text to the fragment's addTag.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

class SkillTabTagClickListener implements OnTagClickListener {
    
    private final SkillTabEditorFragment fragment;

    SkillTabTagClickListener(SkillTabEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        // The adapter's items must be Strings, or this cast throws ClassCastException.
        String tag = (String) parent.getAdapter().getItem(position);
        fragment.addTag(tag);
    }
}
