/*
 * Empties the app's cache or files directory by walking it recursively. The directories named by
 * the context are kept; only their contents go.
 */
package com.syrera.app.cache;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache and data folders (used by AppContext.clearCache).
 */
public class CacheHelper {

    /**
     * The internal cache dir (/data/data/pkg/cache).
     */
    public static void clearInternalCache(Context context) {
        clearDirectory(context.getCacheDir());
    }

    /**
     * The files dir, where FileCache keeps its objects.
     */
    public static void clearAppData(Context context) {
        clearDirectory(context.getFilesDir());
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void clearDirectory(File dir) {
        // A null dir, or one whose listFiles returns null, is left alone.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Contents are removed first because File.delete does not remove a non-empty
                // directory. Delete failures are ignored.
                clearDirectory(file);
            }
            file.delete();
        }
    }
}
