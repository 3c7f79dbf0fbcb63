/*
 * Handles a click on a city tag by passing that City to the fragment, then shows the empty hint or
 * enables the options menu.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import com.syrera.app.bean.City;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;

class CityTagClickListener implements OnTagClickListener {

    private final CityEditorFragment fragment;

    CityTagClickListener(CityEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        // The adapter's items must be City objects, or this cast throws ClassCastException.
        City city = (City) parent.getAdapter().getItem(position);

        fragment.onCityTagClick(city);

        // Runs after onCityTagClick, so hasSelection sees the selection as this click left it.
        if (!fragment.hasSelection()) {
            fragment.showEmptyHint();
        } else {
            fragment.setHasOptionsMenu(true);
        }


    }
}
