/*
 * onCreate stores the application and a main-thread Handler in static fields. Every static helper
 * reads those fields, so none of them works before Application.onCreate has run. The preference
 * helpers use the default shared preferences and write with apply, which returns before the value
 * reaches disk.
 */
package com.syrera.app.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Application base: the app's preferences and toasts, reachable statically once onCreate ran.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBooleanConfig(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void showToast(int resId) {
        // The string is looked up on the calling thread, and then the String overload decides
        // where the toast is shown.
        showToast(instance.getString(resId));
    }

    /**
     * Callable from any thread; the toast is shown on the main thread.
     */
    public static void showToast(final String message) {
        // Compares the current thread's Looper with the main Looper. Only an exact match shows the
        // toast directly; any other thread posts it through mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
