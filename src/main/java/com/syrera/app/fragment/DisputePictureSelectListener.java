/*
 * Passes a picture picked in the select dialog straight to the dispute fragment's addImage, one
 * picture per call.
 */
package com.syrera.app.fragment;

import android.net.Uri;

import com.syrera.app.ui.dialog.SelectPictureDialog;

/**
 * Adds the picked picture to the dispute message.
 */
class DisputePictureSelectListener implements SelectPictureDialog.SelectPictureDialogCallback {
	final DisputeAddFragment fragment;

	DisputePictureSelectListener(DisputeAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPictureSelected(Uri uri) {
		fragment.addImage(uri);
	}
}
