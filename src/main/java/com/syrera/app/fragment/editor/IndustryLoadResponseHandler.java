package com.syrera.app.fragment.editor;

import com.google.gson.Gson;
import com.syrera.app.bean.Industry;
import com.syrera.app.bean.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Handles the industry list response. A failure marks the load as failed and falls back to the
 * cached list.
 */
class IndustryLoadResponseHandler extends AsyncHttpResponseHandler {

    private final IndustryEditorFragment fragment;

    IndustryLoadResponseHandler(IndustryEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        fragment.loadFailed = true;
        fragment.loadCachedIndustries(fragment.getCacheKey());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        Gson gson = new Gson();
        Result result = null;
        try {
            result = gson.fromJson(new String(data, "utf-8"),
                    Result.class);
        } catch (Exception e) {

        }
        // A body that is no result (not JSON, or empty) is a failed load.
        if (result == null) {
            onFailure(statusCode, headers, data, null);
            return;
        }
        if (result.OK()) {
            // The TypeToken subclass keeps the ArrayList<Industry> element type for Gson.
            ArrayList<Industry> industries = gson.fromJson(result.data, new IndustryListType(this)
                    .getType());

            // A null list leaves the fragment's current industries unchanged.
            if (industries != null) {
                fragment.setIndustries(industries);
            }
        }
    }
}
