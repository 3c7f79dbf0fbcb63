/*
 * Handles the reply of the friends request. The body is read as UTF-8 JSON into a Result and its
 * data becomes a list of Friend. Each row is tagged with the signed-in user and passed to
 * Friend.addOrUpdate. Every failure is only logged.
 */
package com.syrera.app.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Stores the friends returned by getMyFriends in the local database, under the signed-in user.
 */
class FriendSyncCallback extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson = new Gson();
        try {
            Result result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
            // When the server marks the reply as failed, nothing is stored.
            if (!result.OK()) {
                Log.w("FriendSync", "sync failed: " + result.getErrorMessage());
                return;
            }
            ArrayList<Friend> friends = gson.fromJson(result.data, new TypeToken<ArrayList<Friend>>() {
            }.getType());
            if (friends != null) {
                for (Friend friend : friends) {
                    // Before each row is stored, any id parsed from the reply is cleared and
                    // myUserId is set to the uid that getLoginUid returns.
                    friend.id = null;
                    friend.myUserId = AppContext.getInstance().getLoginUid();
                    Friend.addOrUpdate(friend);
                }
            }
        } catch (Exception e) {
            // Bad JSON, a null Result and a store error all end here. Rows stored before the error
            // stay stored.
            Log.w("FriendSync", "bad reply", e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.w("FriendSync", "sync failed: " + statusCode, error);
    }
}
