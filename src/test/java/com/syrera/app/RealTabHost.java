/*
 * Empty shadows for TabHost and TabSpec; because they define no methods, the framework's real code
 * runs for both.
 */
package com.syrera.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's default shadow keeps the tab indicators off the
 * TabWidget, where MainActivity looks them up.
 */
public final class RealTabHost {
    private RealTabHost() {
    }

    /**
     * Extends ShadowViewGroup so the ViewGroup behaviour keeps its usual shadow.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
