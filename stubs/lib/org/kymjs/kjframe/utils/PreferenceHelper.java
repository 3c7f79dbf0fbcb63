// Stand-in for the KJFrame library's PreferenceHelper: ints in a named private SharedPreferences file.
package org.kymjs.kjframe.utils;

import android.content.Context;

public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    public static int readInt(Context context, String fileName, String key, int defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void write(Context context, String fileName, String key, int value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
