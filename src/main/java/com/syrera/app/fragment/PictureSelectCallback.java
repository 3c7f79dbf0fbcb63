/*
 * Adds a picked picture to the prove row whose add button was last tapped.
 */
package com.syrera.app.fragment;

import android.net.Uri;

import com.syrera.app.ui.dialog.SelectPictureDialog;

/**
 * Adds the picked picture to the prove row whose add button was tapped.
 */
class PictureSelectCallback implements SelectPictureDialog.SelectPictureDialogCallback {
	final RewardProveFragment fragment;

	PictureSelectCallback(RewardProveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPictureSelected(Uri uri) {
		// proveIndex is read when the picture arrives, so the fragment must set it before opening
		// the dialog and leave it unchanged until the pick returns.
		fragment.addImage(uri, fragment.proveIndex);
	}
}
