/*
 * Removes a clicked position from selectedPositions, rebuilds the selected-tag adapter from what
 * remains, and hides the selected layout once it is empty.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.bean.Position;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

class PositionTagRemoveListener implements OnTagClickListener {

    private final PositionEditorFragment fragment;

    PositionTagRemoveListener(PositionEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        Position tag = (Position) parent.getAdapter().getItem(position);

        // List.remove matches by equals; with no match the list stays the same, yet the adapter is
        // still refreshed.
        fragment.selectedPositions.remove(tag);
        fragment.selectedAdapter.setTags(fragment.selectedPositions);
        fragment.selectedAdapter.setSelectedTags(fragment.selectedPositions);
        // Removing the only selected position gives size 0: the layout hides and the options menu
        // is left as it was.
        if (fragment.selectedPositions.size() == 0) {
            fragment.selectedTagLayout.setVisibility(View.GONE);
        }

        // Unlike the other remove handlers, the menu is shown only while positions stay selected.
        if (fragment.selectedPositions.size() > 0) {
            fragment.setHasOptionsMenu(true);
        }
    }
}
