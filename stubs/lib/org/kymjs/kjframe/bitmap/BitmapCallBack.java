// Stand-in for the KJFrame library's BitmapCallBack: hooks told how a KJBitmap.display load ended (on the main thread).
package org.kymjs.kjframe.bitmap;

import android.graphics.Bitmap;

import org.kymjs.kjframe.utils.KJLoger;

public abstract class BitmapCallBack {
    public void onSuccess(Bitmap bitmap) {
        KJLoger.debug("BitmapCallBack: loaded " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public void onFailure(Exception e) {
        KJLoger.debug("BitmapCallBack: failed: " + e);
    }
}
