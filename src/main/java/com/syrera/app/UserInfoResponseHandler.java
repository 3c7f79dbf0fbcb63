/*
 * Parses the reply first as a Result envelope and then parses its data as a User. On success it
 * pushes the id, nickname and avatar into RongIM's user info cache, so chat screens can show the
 * peer. Failed requests and replies that cannot be parsed are only logged, never thrown.
 */
package com.syrera.app;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.User;

import cz.msebera.android.httpclient.Header;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Answer of ServerApi.getUserInfo for a chat peer that ChatManager.getUserInfo did not know: the
 * user is handed to RongIM's user info cache.
 */
class UserInfoResponseHandler extends AsyncHttpResponseHandler {
    final ChatManager chatManager;

    UserInfoResponseHandler(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson = User.createGson();
        try {
            // A null body, malformed JSON or a missing field all throw inside this try block and
            // end in the catch below.
            Result result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
            User user = result.OK() ? gson.fromJson(result.data, User.class) : null;
            // A Result that is not OK yields no user, and nothing is cached.
            if (user != null && RongIM.getInstance() != null) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.userId, user.nickName,
                        Uri.parse(user.avatar == null ? "" : user.avatar)));
            }
        } catch (Exception e) {
            Log.w("ChatManager", "bad user info reply", e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.w("ChatManager", "user info failed: " + statusCode, error);
    }
}
