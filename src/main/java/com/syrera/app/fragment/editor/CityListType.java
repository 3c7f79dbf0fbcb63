/*
 * Gson TypeToken subclass whose type argument is captured by subclassing, so getType() reads a
 * JSON array as an ArrayList of City.
 */
package com.syrera.app.fragment.editor;

import com.google.gson.reflect.TypeToken;
import com.syrera.app.bean.City;

import java.util.ArrayList;

class CityListType extends TypeToken<ArrayList<City>> {

    private final CityEditorFragment fragment;

    CityListType(CityEditorFragment fragment) {
        this.fragment = fragment;
    }
}
