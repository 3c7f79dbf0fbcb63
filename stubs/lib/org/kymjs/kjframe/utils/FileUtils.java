// Stand-in for the KJFrame library's FileUtils: folders and files on the SD card.
package org.kymjs.kjframe.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The external storage root, without a trailing separator. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The folder at folderName under the SD card, created when missing. */
    public static File getSaveFolder(String folderName) {
        File folder = new File(getSDCardPath(), folderName);
        folder.mkdirs();
        return folder;
    }

    public static File getSaveFile(String folderPath, String fileName) {
        return new File(getSaveFolder(folderPath), fileName);
    }
}
