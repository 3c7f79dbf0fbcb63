/*
 * Single callback through which other code asks a page to reload.
 */
package com.syrera.app.interf;

/**
 * A page that can reload its content on request.
 */
public interface Refreshable {
    void onRefresh();
}
