/*
 * Passes the picked ID photo to the real-name fragment. The fragment decides which of its two
 * photos it fills.
 */
package com.syrera.app.fragment;

import android.net.Uri;

import com.syrera.app.ui.dialog.SelectPictureDialog;

/**
 * Hands the picked ID photo to the page; picIndex tells which of the two it fills.
 */
class RealNamePhotoPickListener implements SelectPictureDialog.SelectPictureDialogCallback {
	final RealNameCertFragment fragment;

	RealNamePhotoPickListener(RealNameCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPictureSelected(Uri uri) {
		// handlePickedImage chooses the slot from the fragment's own state, so that state must be
		// set before the picker opens.
		fragment.handlePickedImage(uri);
	}
}
