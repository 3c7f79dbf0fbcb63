/*
 * setSize should be called before images load. loadBitmap then rewrites the requested size and
 * hands it to the KJBitmap base loader.
 */
package com.syrera.app.util;

import android.graphics.Bitmap;

import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.bitmap.ImageDisplayer;
import org.kymjs.kjframe.http.HttpConfig;

import java.io.IOException;

/**
 * KJBitmap's displayer with a size cap: images are decoded at width x height when the caller asks
 * no size, and never above maxWidth x maxHeight.
 */
public class BitmapDisplayer extends ImageDisplayer {

	/**
	 * All four values are 0 until setSize is called.
	 */
	private int width, maxWidth, height, maxHeight;

	public BitmapDisplayer(HttpConfig httpConfig, BitmapConfig bitmapConfig) {
		super(httpConfig, bitmapConfig);
	}

	public void setSize(int width, int maxWidth, int height, int maxHeight) {
		this.width = width;
		this.maxWidth = maxWidth;
		this.height = height;
		this.maxHeight = maxHeight;
	}

	@Override
	public Bitmap loadBitmap(String urlOrPath, int w, int h) throws IOException {
		// A positive request is capped by the maximum, and 0 or less takes the default. Example:
		// after setSize(200, 400, 150, 300), a request of 800x0 becomes 400x150.
		return super.loadBitmap(urlOrPath, w > 0 ? Math.min(w, maxWidth) : width,
				h > 0 ? Math.min(h, maxHeight) : height);
	}
}
