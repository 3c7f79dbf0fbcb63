/*
 * Gson TypeToken subclass whose type argument is captured by subclassing, so getType() reads a
 * JSON array as an ArrayList of Position.
 */
package com.syrera.app.fragment.editor;

import com.google.gson.reflect.TypeToken;
import com.syrera.app.bean.Position;

import java.util.ArrayList;

class PositionTabListType extends TypeToken<ArrayList<Position>> {

    private final PositionTabLoadResponseHandler handler;

    PositionTabListType(PositionTabLoadResponseHandler handler) {
        this.handler = handler;
    }
}
