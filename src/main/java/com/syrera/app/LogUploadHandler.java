/*
 * Handles the server reply to a crash-log upload. The local log file is deleted only after a
 * successful response, so a failed upload keeps it for the next try, and the service stops itself
 * in both cases.
 */
package com.syrera.app;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

class LogUploadHandler extends AsyncHttpResponseHandler {
    final LogUploadService service;
    final File logFile;

    LogUploadHandler(LogUploadService service, File logFile) {
        this.service = service;
        this.logFile = logFile;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        service.stopSelf();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        logFile.delete();
        service.stopSelf();
    }
}
