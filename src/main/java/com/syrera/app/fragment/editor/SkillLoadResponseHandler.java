package com.syrera.app.fragment.editor;

import com.google.gson.Gson;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Handles the skill list response. A failure marks the load as failed and falls back to the cached
 * list.
 */
class SkillLoadResponseHandler extends AsyncHttpResponseHandler {

    private final SkillEditorFragment fragment;

    SkillLoadResponseHandler(SkillEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        fragment.loadFailed = true;
        fragment.loadPositions(fragment.getCacheKey());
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
            // The TypeToken subclass keeps the ArrayList<Position> element type available to Gson.
            ArrayList<Position> positions = gson.fromJson(result.data, new SkillPositionListType(this).getType());

            // A null list leaves the fragment's current skills unchanged.
            if (positions != null) {
                fragment.showPositions(positions);
            }
        }
    }
}
