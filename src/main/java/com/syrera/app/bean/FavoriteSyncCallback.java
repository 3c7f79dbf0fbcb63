/*
 * Handles the reply of the favorites request. The body is read as UTF-8 JSON into a Result, its
 * data becomes a list of Favorite, and each row goes to Favorite.addOrUpdate. Every failure is
 * only logged and nothing is retried.
 */
package com.syrera.app.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Stores the favorites returned by getMyFavoriteList in the local database.
 */
class FavoriteSyncCallback extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson = new Gson();
        try {
            Result result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
            // When the server marks the reply as failed, nothing is stored.
            if (!result.OK()) {
                Log.w("FavoriteSync", "sync failed: " + result.getErrorMessage());
                return;
            }
            ArrayList<Favorite> favorites = gson.fromJson(result.data, new TypeToken<ArrayList<Favorite>>() {
            }.getType());
            if (favorites != null) {
                for (Favorite favorite : favorites) {
                    Favorite.addOrUpdate(favorite);
                }
            }
        } catch (Exception e) {
            // Bad JSON, a null Result and a store error all end here. Rows stored before the error
            // stay stored.
            Log.w("FavoriteSync", "bad reply", e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.w("FavoriteSync", "sync failed: " + statusCode, error);
    }
}
