/*
 * A static flag gates debug logging; it starts false, so nothing is logged until some code sets
 * debugMode.
 */
package com.syrera.app.util;

import android.util.Log;

/**
 * Debug switch of the app: log() writes only while debugMode is on.
 */
public class AppSettings {

	public static boolean debugMode;

	public static void log(String tag, String msg) {
		if (debugMode)
			Log.d(tag, msg);
	}
}
