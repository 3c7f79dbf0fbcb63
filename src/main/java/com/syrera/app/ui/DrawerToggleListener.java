/*
 * Drawer toggle for the navigation fragment. Besides the base open and close handling, it asks the
 * host activity to rebuild its options menu on both transitions.
 */
package com.syrera.app.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Ties the action bar home button to the drawer and rebuilds the options menu when the drawer
 * opens or closes, since MainActivity shows its menu only while the drawer is closed.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

    DrawerToggleListener(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout,
            Toolbar toolbar, int openRes, int closeRes) {
        super(activity, drawerLayout, toolbar, openRes, closeRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The base call runs first, so the indicator state is updated before the menu is rebuilt.
        super.onDrawerOpened(drawerView);
        // A fragment that is not added has no activity and getActivity would return null, so the
        // menu rebuild is skipped.
        if (fragment.isAdded()) {
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Same guard as on open; the menu is rebuilt only while the fragment is attached.
        if (fragment.isAdded()) {
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }
}
