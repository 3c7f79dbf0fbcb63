/*
 * Gson TypeToken capturing ArrayList of Object, so the data of a fuzzy-search Result is read as an
 * untyped list.
 */
package com.syrera.app.fragment.editor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FuzzyObjectListType extends TypeToken<ArrayList<Object>> {

    private final FuzzyLoadResponseHandler handler;

    FuzzyObjectListType(FuzzyLoadResponseHandler handler) {
        this.handler = handler;
    }
}
