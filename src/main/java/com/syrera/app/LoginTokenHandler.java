/*
 * Handles the server reply to the IM token request made by AppContext.refreshImToken. An OK result
 * whose data holds a "token" stores it on the user, saves the user and calls connectIm again. A
 * non-OK result shows the server's error message, and a network failure shows the status code.
 */
package com.syrera.app;

import com.google.gson.Gson;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

class LoginTokenHandler extends AsyncHttpResponseHandler {
    final AppContext appContext;
    final User user;

    LoginTokenHandler(AppContext appContext, User user) {
        this.appContext = appContext;
        this.user = user;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AppContext.showToast("网络出错" + statusCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson = new Gson();
        Result result = null;
        try {
            // A body that cannot be decoded leaves result null, so the response is ignored without
            // any message.
            result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
        } catch (Exception e) {
        }
        if (result != null && result.OK()) {
            // result.data is parsed a second time into a map, and the token is read from it by
            // key.
            HashMap data = gson.fromJson(result.data, HashMap.class);
            if (data != null && data.get("token") != null) {
                user.imToken = (String) data.get("token");
                appContext.saveUser(user);
                appContext.connectIm();
            }
        } else if (result != null) {
            AppContext.showToast(result.getErrorMessage());
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

}
