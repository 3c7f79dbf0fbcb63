/*
 * Full-screen chat image viewer. The thumbnail is shown at once and then replaced by the photo:
 * remote photos load through KJBitmap, and local ones are set directly on the ImageView.
 */
package com.syrera.app.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.syrera.app.R;

import org.kymjs.kjframe.KJBitmap;

/**
 * Shows a chat image: extra "photo" (local or remote Uri), with extra "thumbnail" shown first.
 */
public class IMPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_photo);
        ImageView ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        Uri photo = getIntent().getParcelableExtra("photo");
        Uri thumbnail = getIntent().getParcelableExtra("thumbnail");
        if (thumbnail != null) {
            ivPhoto.setImageURI(thumbnail);
        }
        // Without a photo, the thumbnail, if any, stays on screen.
        if (photo == null) {
            return;
        }
        // Any scheme starting with "http", https included, goes through KJBitmap; a content or
        // file scheme, or no scheme at all, is loaded by the ImageView itself.
        if (photo.getScheme() != null && photo.getScheme().startsWith("http")) {
            new KJBitmap().display(ivPhoto, photo.toString(), R.drawable.load_img_error, 0, 0, null);
        } else {
            ivPhoto.setImageURI(photo);
        }
    }
}
