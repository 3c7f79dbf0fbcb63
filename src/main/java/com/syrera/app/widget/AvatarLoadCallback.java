/*
 * Bitmap-load callback bound to one AvatarView; on success it switches that view to CENTER_CROP,
 * which scales the image to cover the view and cuts off the overflow.
 */
package com.syrera.app.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

/**
 * A loaded photo fills the avatar's circle (cropped, not letterboxed).
 */
class AvatarLoadCallback extends BitmapCallBack {
	private final AvatarView view;

	AvatarLoadCallback(AvatarView view) {
		this.view = view;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
