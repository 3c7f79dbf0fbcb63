/*
 * Gson TypeToken subclass whose type argument is captured by subclassing, so getType() reads a
 * JSON array as an ArrayList of Position.
 */
package com.syrera.app.fragment.editor;

import com.google.gson.reflect.TypeToken;
import com.syrera.app.bean.Position;

import java.util.ArrayList;

class PositionListType extends TypeToken<ArrayList<Position>> {

    private final PositionLoadResponseHandler handler;

    PositionListType(PositionLoadResponseHandler handler) {
        this.handler = handler;
    }
}
