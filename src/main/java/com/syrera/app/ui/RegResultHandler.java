/*
 * Handles the register reply. Network failures and unparsable bodies become toasts, parsed results
 * go to the activity, and onFinish hides the progress dialog after either outcome.
 */
package com.syrera.app.ui;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Handles the register reply; the parsed result goes to RegActivity.handleRegResult.
 */
class RegResultHandler extends AsyncHttpResponseHandler {
    final RegActivity activity;

    RegResultHandler(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AppContext.showToast("网络出错" + statusCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Result result;
        try {
            // A null body, an unsupported encoding or malformed JSON all end here as null.
            result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            AppContext.showToast("网络故障");
            return;
        }
        // Non-OK results are passed on as well; handleRegResult decides what counts as success.
        activity.handleRegResult(result);
    }

    @Override
    public void onFinish() {
        // Runs after onSuccess or onFailure, so the dialog closes on every outcome.
        activity.hideProgressDialog();
    }
}
