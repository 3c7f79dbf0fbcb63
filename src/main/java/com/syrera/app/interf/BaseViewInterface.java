/*
 * Declares the two setup hooks a screen implements: building its views and loading its data.
 */
package com.syrera.app.interf;

/**
 * View setup steps a screen runs once its content view is set.
 */
public interface BaseViewInterface {
    void initViews();

    void initData();
}
