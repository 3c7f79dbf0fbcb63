/*
 * Writes and reads one serialized object per key with Java object streams, using the key as the
 * file name. Freshness is judged from the file's modification time, which every saveObject renews.
 */
package com.syrera.app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects kept as files named by their key in the app's files dir.
 */
public class FileCache {
    /**
     * 24 hours, or 86,400,000 ms; only isCacheExpired uses it.
     */
    private static final long EXPIRE_TIME = 24 * 60 * 60 * 1000L;

    private static File getFile(Context context, String key) {
        return new File(context.getFilesDir(), key);
    }

    /**
     * This checks existence only, so an old file still counts.
     */
    public static boolean hasCache(Context context, String key) {
        return getFile(context, key).exists();
    }

    /**
     * A missing file counts as expired.
     */
    public static boolean isCacheExpired(Context context, String key) {
        File file = getFile(context, key);
        // The comparison is strictly greater, so a file exactly 24 hours old is still fresh.
        return !file.exists() || System.currentTimeMillis() - file.lastModified() > EXPIRE_TIME;
    }

    public static boolean saveObject(Context context, Serializable obj, String key) {
        // Any earlier file for the key is overwritten. try-with-resources closes the stream, and
        // any failure returns false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(context, key)))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the file is missing or unreadable; an unreadable file is deleted.
     */
    public static Serializable readObject(Context context, String key) {
        File file = getFile(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the bad file makes the next read return null at once instead of failing
            // again. A wrong type caught by the cast is handled the same way.
            file.delete();
            return null;
        }
    }
}
