package com.syrera.app.fragment.editor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Same ArrayList<Object> type token, used for searchType 2 results.
 */
class FuzzyObjectListAltType extends TypeToken<ArrayList<Object>> {

    private final FuzzyLoadResponseHandler handler;

    FuzzyObjectListAltType(FuzzyLoadResponseHandler handler) {
        this.handler = handler;
    }
}
