/*
 * Turns the login reply into either a user passed to LoginActivity.onLoginSucceeded or a toast.
 * Every path other than success closes the progress dialog.
 */
package com.syrera.app.ui;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Handles the login reply: an OK result carries the user, which goes to the login screen;
 * anything else closes the progress dialog and shows the error.
 */
class LoginResponseHandler extends AsyncHttpResponseHandler {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.hideProgressDialog();
        AppContext.showToast("网络出错" + statusCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Result result = null;
        User user = null;
        try {
            result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
            if (result != null && result.OK()) {
                // The nested data is parsed with User's own Gson, so its field rules apply there,
                // while the envelope uses a plain Gson.
                user = User.createGson().fromJson(result.data, User.class);
            }
        } catch (Exception e) {
        }
        if (user != null) {
            activity.onLoginSucceeded(user);
            // Returns without hiding the progress dialog; onLoginSucceeded takes over from here.
            return;
        }
        activity.hideProgressDialog();
        // A null result, or an OK result whose user failed to parse, gives the generic message;
        // only a non-OK result shows the server's own error text.
        AppContext.showToast(result == null || result.OK() ? "网络故障" : result.getErrorMessage());
    }
}
