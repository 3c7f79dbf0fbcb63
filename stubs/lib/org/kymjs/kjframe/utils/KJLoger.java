// Stand-in for the KJFrame library's KJLoger: debug logging that the app switches on.
package org.kymjs.kjframe.utils;

import android.util.Log;

public final class KJLoger {
    private static boolean debug;

    private KJLoger() {
    }

    public static void openDebutLog(boolean enable) {
        debug = enable;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d("KJLoger", msg);
        }
    }
}
