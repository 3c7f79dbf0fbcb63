/*
 * Parses the fuzzy search reply in two stages: first the outer Result envelope, then its data
 * field as a position list handed to the search screen.
 */
package com.syrera.app.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Handles the fuzzy position query; the positions found replace the fuzzy list.
 */
class FuzzySearchHandler extends AsyncHttpResponseHandler {
    final SearchActivity activity;

    FuzzySearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed request changes nothing on screen.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson = new Gson();
        ArrayList<Position> list = null;
        try {
            Result result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
            if (result != null && result.OK()) {
                // Only an OK result is unpacked. The data is parsed again with a TypeToken because
                // a generic list's element type is erased at runtime.
                list = gson.fromJson(result.data, new TypeToken<ArrayList<Position>>() {
                }.getType());
            }
        } catch (Exception e) {
        }
        // A parse error, a non-OK result or a null body all leave list null, and the screen keeps
        // its previous results.
        if (list != null) {
            activity.showFuzzyResults(list);
        }
    }
}
