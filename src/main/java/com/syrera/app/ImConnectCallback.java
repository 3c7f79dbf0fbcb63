/*
 * Receives the result of the RongIM.connect call made by AppContext.connectIm. On success it
 * prepares ChatManager input and listeners if a ChatManager exists, then registers the stored
 * user's id, nickname and avatar as the current IM user. A rejected token calls refreshImToken,
 * which fetches a new token and reconnects; other errors are only logged.
 */
package com.syrera.app;

import android.net.Uri;
import android.util.Log;

import com.syrera.app.bean.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

class ImConnectCallback extends RongIMClient.ConnectCallback {
    final AppContext appContext;
    final User user;

    ImConnectCallback(AppContext appContext, User user) {
        this.appContext = appContext;
        this.user = user;
    }

    @Override
    public void onSuccess(String s) {
        onConnectSuccess(s);
    }

    @Override
    public void onTokenIncorrect() {
        appContext.refreshImToken();
    }

    public void onConnectSuccess(String s) {
        Log.i(AppContext.TAG, "---onSuccess--" + s);
        if (ChatManager.getInstance() != null) {
            ChatManager.getInstance().initInputAndListeners();
        }
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.userId, user.nickName, Uri.parse(user.avatar)));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e(AppContext.TAG, "---onError--" + errorCode);
    }
}
