package com.syrera.app.fragment.editor;

import com.google.gson.Gson;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Handles the skill tab response. A failure marks the load as failed and falls back to the cached
 * list.
 */
class SkillTabLoadResponseHandler extends AsyncHttpResponseHandler {

    private final SkillTabEditorFragment fragment;

    SkillTabLoadResponseHandler(SkillTabEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        fragment.loadFailed = true;
        fragment.loadCachedTabs(fragment.getCacheKey());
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
            // The TypeToken subclass carries the ArrayList<Position> element type for Gson.
            ArrayList<Position> positions = gson.fromJson(result.data, new SkillTabPositionListType(this)
                    .getType());

            // A non-null list is shown and then passed with its cache key to SaveTabsTask. A null
            // list changes nothing.
            if (positions != null) {
                fragment.setTabs(positions);
                fragment.new SaveTabsTask(fragment.getActivity(), positions, fragment.getCacheKey())
                        .execute();
            }
        }
    }
}
