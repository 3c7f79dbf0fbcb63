// Stand-in for the KJFrame library's BitmapConfig: where KJBitmap keeps downloaded images.
package org.kymjs.kjframe.bitmap;

public class BitmapConfig {
    /** Disk cache folder, relative to the SD card (FileUtils.getSaveFolder). */
    public static String CACHEPATH = "/kjframe/imagecache";
}
