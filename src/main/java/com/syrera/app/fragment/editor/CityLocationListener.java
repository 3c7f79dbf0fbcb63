/*
 * Receives a location fix and shows its city name in the fragment's current-city text, ignoring
 * fixes with an empty city.
 */
package com.syrera.app.fragment.editor;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syrera.app.util.StringUtils2;

class CityLocationListener implements BDLocationListener {

    private final CityEditorFragment fragment;

    CityLocationListener(CityEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        String city = location.getCity();
        if (!StringUtils2.isEmpty(city)) {
            // Drops a trailing 市 only from names longer than two characters; a three-character
            // name ending in it becomes two characters, a two-character one stays whole.
            if (city.length() > 2 && city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            fragment.tvCurCity.setText(city);
        }
    }
}
