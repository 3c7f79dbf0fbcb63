// Stand-in for the KJFrame library's ImageDisplayer: fetches an image (http URL into the disk cache, through the syrera.proxy host:port when set, or a file path) and decodes it within a size limit.
package org.kymjs.kjframe.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;

import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.utils.FileUtils;

public class ImageDisplayer {
    private final HttpConfig httpConfig;

    public ImageDisplayer(HttpConfig httpConfig, BitmapConfig bitmapConfig) {
        this.httpConfig = httpConfig;
    }

    /**
     * Runs off the main thread. A limit of 0 means none; subclasses may override to pass their own
     * limits. The decoded image is halved until it fits.
     */
    public Bitmap loadBitmap(String urlOrPath, int maxWidth, int maxHeight) throws IOException {
        String path = urlOrPath.startsWith("http") ? download(urlOrPath).getPath() : urlOrPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        while ((maxWidth > 0 && options.outWidth / options.inSampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / options.inSampleSize > maxHeight)) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + urlOrPath);
        }
        return bitmap;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private File download(String url) throws IOException {
        File file = new File(FileUtils.getSaveFolder(BitmapConfig.CACHEPATH), md5(url));
        if (file.exists()) {
            return file;
        }
        // This stub sends downloads through an HTTP proxy named by the syrera.proxy system
        // property as host:port, and connects directly when the property is unset or has no colon
        // after its first character; KJFrame reads no such property.
        String proxy = System.getProperty("syrera.proxy");
        int colon = proxy == null ? -1 : proxy.lastIndexOf(':');
        HttpURLConnection conn = (HttpURLConnection) (colon > 0 ? new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(proxy.substring(0, colon), Integer.parseInt(proxy.substring(colon + 1)))))
                : new URL(url).openConnection());
        conn.setConnectTimeout(httpConfig.timeout);
        conn.setReadTimeout(httpConfig.timeout);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            File temp = new File(file.getPath() + ".tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private static String md5(String text) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
