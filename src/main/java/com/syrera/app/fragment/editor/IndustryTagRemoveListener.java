/*
 * Removes a clicked industry from the selection through the industry adapter, then rebuilds the
 * selected-tag adapter and hides the tag container once nothing is left.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.bean.Industry;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

class IndustryTagRemoveListener implements OnTagClickListener {

    private final IndustryEditorFragment fragment;

    IndustryTagRemoveListener(IndustryEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        Industry industry = (Industry) parent.getAdapter().getItem(position);

        fragment.industryAdapter.deselect(industry);
        // Tags and selected tags both come from selectedIndustries, so every remaining tag shows
        // as selected.
        fragment.tagAdapter.setTags(fragment.selectedIndustries);
        fragment.tagAdapter.setSelectedTags(fragment.selectedIndustries);
        if (fragment.selectedIndustries.size() == 0) {
            fragment.tagContainer.setVisibility(View.GONE);
        }

        // The menu is enabled even after the last industry is removed.
        fragment.setHasOptionsMenu(true);
    }
}
