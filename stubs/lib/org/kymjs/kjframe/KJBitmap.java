// Stand-in for the KJFrame library's KJBitmap: loads an image file path or http URL into a view off the main thread, with memory and disk caches.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import org.kymjs.kjframe.bitmap.BitmapCallBack;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.bitmap.ImageDisplayer;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.KJAsyncTask;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.KJLoger;

public class KJBitmap {
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The last source asked for each view (main thread only), so a late load never lands on a reused view. */
    private static final Map<View, String> requests = new WeakHashMap<View, String>();

    /** The app swaps this field by reflection to cap the decoded size. */
    private ImageDisplayer displayer = new ImageDisplayer(new HttpConfig(), new BitmapConfig());

    /** Shows the image at url (http URL or file path) in view; errorResId shows when it fails. width/height 0: no limit. */
    public void display(final View view, final String url, final int errorResId, final int width,
            final int height, final BitmapCallBack callBack) {
        requests.put(view, url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            deliver(view, url, cached, null, errorResId, callBack);
            return;
        }
        final ImageDisplayer loader = displayer;
        final Handler main = new Handler(Looper.getMainLooper());
        KJAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = loader.loadBitmap(url, width, height);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(view, url, result, failure, errorResId, callBack);
                    }
                });
            }
        });
    }

    private static void deliver(View view, String url, Bitmap bitmap, Exception error, int errorResId,
            BitmapCallBack callBack) {
        if (bitmap != null) {
            memoryCache.put(url, bitmap);
        } else {
            KJLoger.debug("KJBitmap: " + url + " failed: " + error);
        }
        if (url.equals(requests.get(view))) {
            requests.remove(view);
            if (bitmap != null) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }
            } else if (errorResId != 0) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(errorResId);
                } else {
                    view.setBackgroundResource(errorResId);
                }
            }
        }
        if (callBack != null) {
            if (bitmap != null) {
                callBack.onSuccess(bitmap);
            } else {
                callBack.onFailure(error);
            }
        }
    }

    /** Empties the memory cache and the disk cache folder (BitmapConfig.CACHEPATH). */
    public void cleanCache() {
        memoryCache.evictAll();
        File[] files = FileUtils.getSaveFolder(BitmapConfig.CACHEPATH).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
