/*
 * Gson TypeToken subclass whose type argument is captured by subclassing, so getType() reads a
 * JSON array as an ArrayList of Industry.
 */
package com.syrera.app.fragment.editor;

import com.google.gson.reflect.TypeToken;
import com.syrera.app.bean.Industry;

import java.util.ArrayList;

class IndustryListType extends TypeToken<ArrayList<Industry>> {

    private final IndustryLoadResponseHandler handler;

    IndustryListType(IndustryLoadResponseHandler handler) {
        this.handler = handler;
    }
}
