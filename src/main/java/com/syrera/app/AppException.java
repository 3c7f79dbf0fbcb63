/*
 * Works as an uncaught-exception handler. Each crash appends a report to one log file in the crash
 * directory, and then a LoginAfterCrashThread is started to open the login screen. The default
 * handler captured at construction is used only when no context is present. Both fields are
 * transient, so serializing this Exception leaves them out.
 */
package com.syrera.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.kymjs.kjframe.utils.FileUtils;

/**
 * Handles uncaught exceptions: appends a crash report with device and app details to the crash log
 * (uploaded later by LogUploadService) and opens the login screen through LoginAfterCrashThread.
 */
@SuppressWarnings("serial")
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
    private final transient Context context;
    private final transient Thread.UncaughtExceptionHandler defaultHandler;

    private AppException(Context context) {
        this.context = context;
        // Captures whichever default handler is installed when this object is built. If it were
        // created after being installed as the default, it would capture itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static AppException getAppExceptionHandler(Context context) {
        // Keeps the application context rather than the caller's, so the handler does not hold on
        // to an activity.
        return new AppException(context.getApplicationContext());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // This branch hands the crash to the captured handler and does nothing else.
        if (context == null) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
            return;
        }
        // The report is written synchronously before the login thread starts, so it is on disk
        // before any later step runs.
        saveCrashLog(thread, ex);
        new LoginAfterCrashThread(this, context).start();
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        // The file is opened in append mode, so reports pile up in one file, each starting with a
        // dashed separator and a timestamp.
        File logFile = FileUtils.getSaveFile(AppConfigStore.CRASH_DIR, "syreraLog.log");
        try (PrintWriter pw = new PrintWriter(new FileWriter(logFile, true))) {
            PackageInfo info = AppContext.getInstance().getPackageInfo();
            pw.println("--------------------");
            pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            pw.println("Version: " + info.versionName + "(" + info.versionCode + ")");
            pw.println("Android: " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")");
            pw.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
            pw.println("Thread: " + thread.getName());
            ex.printStackTrace(pw);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
