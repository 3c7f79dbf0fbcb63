/*
 * Background task that deletes each entry directly inside the folder; File.delete does not
 * recurse, so a subfolder is removed only if it is empty.
 */
package com.syrera.app;

import java.io.File;

class ImageCacheClearTask implements Runnable {
    final AppStart starter;
    final File folder;

    ImageCacheClearTask(AppStart starter, File folder) {
        this.starter = starter;
        this.folder = folder;
    }

    @Override
    public void run() {
        File[] files = folder.listFiles();
        for (File file : files) {
            file.delete();
        }
    }
}
