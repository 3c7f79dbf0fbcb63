/*
 * Picks where cached files go. getExternalCacheDir returns null when shared storage is
 * unavailable, and only then is the internal cache folder used.
 */
package com.syrera.app.util;

import android.content.Context;

import java.io.File;

public class CacheDirUtils {

	/** The external cache folder, or the internal one when there is no external storage. */
	public static File getCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}
}
