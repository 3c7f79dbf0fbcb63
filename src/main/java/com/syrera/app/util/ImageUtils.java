/*
 * compressImage chains three steps: loadImgThumbnail for a power-of-two sampled decode, an exact
 * scale, and a file write. The two getPathFromUri overloads turn picker and camera Uris into file
 * paths. The Activity overload tries the plain file form first, then asks the content resolver for
 * the DATA column.
 */
package com.syrera.app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Image paths, thumbnails and the compressed copies that are uploaded.
 */
public class ImageUtils {

	/** The path of a file:// Uri; null for other Uris. */
	public static String getPathFromUri(Uri uri) {
		return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/** The file path of a content:// image Uri, or of a file:// Uri; "" when none is known. */
	public static String getPathFromUri(Activity activity, Uri uri) {
		String path = getPathFromUri(uri);
		if (path != null || uri == null)
			return path == null ? "" : path;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return "";
		try {
			// Only the first row is read. A missing row or a null DATA value gives "", and finally
			// closes the cursor on every path.
			if (cursor.moveToFirst() && cursor.getString(0) != null)
				return cursor.getString(0);
			return "";
		} finally {
			cursor.close();
		}
	}

	/** A new unique file name without extension. */
	public static String generateFileName() {
		return "IMG_" + UUID.randomUUID().toString().replace("-", "");
	}

	/** Decodes the image at path, sampled down to about width x height. */
	public static Bitmap loadImgThumbnail(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// inSampleSize doubles while a further halving still stays at or above both targets.
		// Example: 4000x3000 with a 1000x1000 target goes to 2, then stops because 3000/4 = 750 is
		// below 1000, so the decode is 2000x1500.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes a copy of the image at src to dest, scaled so that its longer side is at most maxSize,
	 * as JPEG (PNG for a .png dest) of the given quality.
	 */
	public static void compressImage(Context context, String src, String dest, int maxSize, int quality)
			throws IOException {
		// Sampling only gets within a factor of two, so the exact scale below finishes the job.
		// For example, the 2000x1500 above with maxSize 1000 scales by 0.5 to 1000x750.
		Bitmap bitmap = loadImgThumbnail(src, maxSize, maxSize);
		if (bitmap == null)
			throw new IOException("cannot decode " + src);
		float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Images already within maxSize are kept as they are and never enlarged.
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		File file = new File(dest);
		File dir = file.getParentFile();
		// Missing parent folders are created, and a failure to create them is reported as an
		// IOException.
		if (dir != null && !dir.exists() && !dir.mkdirs())
			throw new IOException("cannot create " + dir);
		OutputStream out = new FileOutputStream(file);
		try {
			// Only a dest ending in .png, in any letter case, picks PNG, which ignores quality.
			bitmap.compress(dest.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			// The stream is closed even when compress throws.
			out.close();
		}
	}
}
