// Stand-in for the Baidu location SDK's LocationClient: no device location is read; start() reports the city and coordinates named by the system properties syrera.location.city/.latitude/.longitude to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String CITY_PROPERTY = "syrera.location.city";
    private static final String DEFAULT_CITY = "北京市";
    private static final String DEFAULT_LATITUDE = "39.9042";
    private static final String DEFAULT_LONGITUDE = "116.4074";

    private final Handler handler;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = new BDLocation(System.getProperty(CITY_PROPERTY, DEFAULT_CITY),
                        Double.parseDouble(System.getProperty("syrera.location.latitude", DEFAULT_LATITUDE)),
                        Double.parseDouble(System.getProperty("syrera.location.longitude", DEFAULT_LONGITUDE)));
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** A report not yet delivered is dropped. */
    public void stop() {
        // This only cancels the pending report; there is no location service to shut down, unlike
        // the real client.
        handler.removeCallbacksAndMessages(null);
    }
}
