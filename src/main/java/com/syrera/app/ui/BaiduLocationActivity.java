/*
 * Chat location screen with two modes chosen by the intent. View mode only prints a received
 * location. Pick mode starts a LocationLoader, returns its first fix to the chat through the
 * callback stored in AppContext, and then closes the screen. The loader exists only in pick mode,
 * so onDestroy stops it only then.
 */
package com.syrera.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.util.LocationLoader;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * Location for the chat: shows the location message given as extra "location", or, without it,
 * locates this device and hands the result to the chat's location callback.
 */
public class BaiduLocationActivity extends Activity implements BDLocationListener {
    private LocationLoader locator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_location);
        LocationMessage location = getIntent().getParcelableExtra("location");
        // The extra selects view mode, which shows the point name above "lat, lng" and never
        // starts locating.
        if (location != null) {
            ((TextView) findViewById(R.id.tv_location)).setText(location.getPoi() + "\n"
                    + location.getLat() + ", " + location.getLng());
        } else {
            locator = new LocationLoader(this);
            locator.start(this);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The callback is read when the fix arrives; if none is registered the location is
        // dropped, but the screen still closes.
        RongIM.LocationProvider.LocationCallback callback = AppContext.getInstance().getLocationCallback();
        if (callback != null) {
            callback.onSuccess(LocationMessage.obtain(location.getLatitude(), location.getLongitude(),
                    location.getAddrStr(), null));
        }
        // Finishing after the first fix ends the lookup; onDestroy then stops the loader.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (locator != null) {
            locator.stop();
        }
        super.onDestroy();
    }
}
