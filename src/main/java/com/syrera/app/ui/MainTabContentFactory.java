/*
 * Supplies the TabHost with an empty view for every tab.
 */
package com.syrera.app.ui;

import android.view.View;
import android.widget.TabHost;

/**
 * Gives each main tab an empty placeholder view; the tab's fragment fills the real content area.
 */
class MainTabContentFactory implements TabHost.TabContentFactory {
    final MainActivity activity;

    MainTabContentFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        // The tag is ignored; each call builds a fresh view with minimum size 0, so it takes no
        // space.
        View v = new View(activity);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
