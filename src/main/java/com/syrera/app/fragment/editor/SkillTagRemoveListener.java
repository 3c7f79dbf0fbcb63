/*
 * Removes a clicked skill string from selectedSkills, resets the tag adapter's tags and selection
 * from that collection, and hides the selected layout when it becomes empty.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

class SkillTagRemoveListener implements OnTagClickListener {

    private final SkillEditorFragment fragment;

    SkillTagRemoveListener(SkillEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        String tag = (String) parent.getAdapter().getItem(position);

        fragment.selectedSkills.remove(tag);
        fragment.tagAdapter.setTags(fragment.selectedSkills);
        fragment.tagAdapter.setSelectedTags(fragment.selectedSkills);
        if (fragment.selectedSkills.size() == 0) {
            fragment.selectedLayout.setVisibility(View.GONE);
        }

        // The menu is enabled even when the last skill was just removed.
        fragment.setHasOptionsMenu(true);
    }
}
