/*
 * Started by AppException after a crash report is written. The thread opens the login screen with
 * the application context and then keeps running its own message loop.
 */
package com.syrera.app;

import android.content.Context;
import android.os.Looper;

import com.syrera.app.util.Navigator;

class LoginAfterCrashThread extends Thread {
    final AppException exception;
    final Context context;

    LoginAfterCrashThread(AppException exception, Context context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public void run() {
        // This thread needs its own Looper for showLogin to run here. loop() blocks, so the
        // thread does not end.
        Looper.prepare();
        Navigator.showLogin(context);
        Looper.loop();
    }
}
