package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.bean.City;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

/**
 * Passes the clicked city to removeSelectedCity. The menu is shown while a selection exists and is
 * never hidden here.
 */
class CityTagSelectListener implements OnTagClickListener {

    private final CityEditorFragment fragment;

    CityTagSelectListener(CityEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        City city = (City) parent.getAdapter().getItem(position);

        fragment.removeSelectedCity(city);

        if (fragment.hasSelection()) {
            fragment.setHasOptionsMenu(true);
        }
    }
}
