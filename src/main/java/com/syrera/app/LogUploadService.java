/*
 * Started service that reads the crash log file and uploads its text through ServerApi.addBug.
 * When a request is sent, LogUploadHandler stops the service once the reply arrives; when there is
 * no content, it stops itself at once. It cannot be bound, because onBind returns null.
 */
package com.syrera.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrera.app.api.ServerApi;
import com.syrera.app.util.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.kymjs.kjframe.utils.FileUtils;

public class LogUploadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File logFile = FileUtils.getSaveFile(AppConfigStore.CRASH_DIR, "syreraLog.log");
        String log = null;
        try {
            // A missing file leaves log null, which takes the stop-at-once path below.
            log = StringUtils2.readStream(new FileInputStream(logFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(log)) {
            ServerApi.addBug(log, new LogUploadHandler(this, logFile));
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
