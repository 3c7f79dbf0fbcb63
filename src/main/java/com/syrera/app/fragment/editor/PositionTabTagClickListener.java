package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.bean.Position;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

/**
 * Passes the clicked Position to removePosition. Adapter items must be Position objects, or
 * the cast fails.
 */
class PositionTabTagClickListener implements OnTagClickListener {

    private final PositionTabEditorFragment fragment;

    PositionTabTagClickListener(PositionTabEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        Position tag = (Position) parent.getAdapter().getItem(position);
        fragment.removePosition(tag);
    }
}
