package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.bean.Position;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

/**
 * Passes the clicked Position to selectPosition. Adapter items must be Position objects, or
 * the cast fails.
 */
class PositionTabTagSelectListener implements OnTagClickListener {

    private final PositionTabEditorFragment fragment;

    PositionTabTagSelectListener(PositionTabEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        Position tag = (Position) parent.getAdapter().getItem(position);
        fragment.selectPosition(tag);
    }
}
