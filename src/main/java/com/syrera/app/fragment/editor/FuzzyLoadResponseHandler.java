/*
 * Parses a fuzzy-search response into a Result, then fills the fragment's items, reports a parse
 * or network error, or sends the user to login and closes the activity.
 */
package com.syrera.app.fragment.editor;

import com.google.gson.Gson;
import com.syrera.app.bean.Result;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class FuzzyLoadResponseHandler extends AsyncHttpResponseHandler {

    private final FuzzyTextEditorFragment fragment;

    FuzzyLoadResponseHandler(FuzzyTextEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        // show error layout
        fragment.mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // One Gson parses the outer Result and then, for an OK result, its data field a second
        // time.
        Gson gson = new Gson();
        Result result = null;
        try {
            // Decoding or parsing failures are swallowed and leave result null for the check
            // below.
            result = gson.fromJson(new String(data, "utf-8"), Result.class);
        } catch (Exception e) {
        }
        // A body that is no result (not JSON, or empty) shows the error state.
        if (result == null) {
            fragment.handleParseError();
            return;
        }
        // A result that is neither OK nor noLogin falls through with no change to the screen.
        if (result.OK()) {
            // Both search types read one list type. Any value other than 1 or 2 leaves the items
            // unchanged.
            if (fragment.searchType == 1) {
                fragment.setItems(gson.fromJson(result.data, new FuzzyObjectListType(this).getType()));
            } else if (fragment.searchType == 2) {
                fragment.setItems(gson.fromJson(result.data, new FuzzyObjectListType(this).getType()));
            }

        } else if (result.noLogin()) {
            // The login page is started before this activity finishes, so login ends up on top.
            Navigator.showLogin(fragment.getActivity());
            fragment.getActivity().finish();
        }
    }
}
