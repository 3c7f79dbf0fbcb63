/*
 * start creates and starts a new LocationClient with the held listener, and stop stops that client
 * and drops it. Results arrive only through the listener, between these two calls.
 */
package com.syrera.app.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Asks the location service for the current place and hands it to the listener.
 */
public class LocationLoader {

	private final BDLocationListener listener;
	private LocationClient client;

	public LocationLoader(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start(Context context) {
		// Using the application context keeps the client from holding the calling activity.
		client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(listener);
		client.start();
	}

	public void stop() {
		// Calling stop without start, or a second time, does nothing.
		if (client != null) {
			client.stop();
			client = null;
		}
	}
}
