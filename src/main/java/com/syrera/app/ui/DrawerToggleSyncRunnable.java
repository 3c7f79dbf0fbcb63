/*
 * Posted task that calls syncState on the fragment's toggle; drawerToggle must already be set when
 * it runs.
 */
package com.syrera.app.ui;

/**
 * Syncs the drawer indicator with the drawer state once the drawer layout has been laid out.
 */
class DrawerToggleSyncRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    DrawerToggleSyncRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
