/*
 * Single callback for a repeated tap on the tab that is already active.
 */
package com.syrera.app.interf;

/**
 * A tab page told that its already selected tab was tapped again.
 */
public interface OnTabReselectListener {
    void onTabReselect();
}
