/*
 * Passes a picture picked in the select dialog to the comment fragment's addImage, one call for
 * each picked picture.
 */
package com.syrera.app.fragment;

import android.net.Uri;

import com.syrera.app.ui.dialog.SelectPictureDialog;

/**
 * Adds the picked picture to the comment.
 */
class PictureSelectListener implements SelectPictureDialog.SelectPictureDialogCallback {
	final CommentAddFragment fragment;

	PictureSelectListener(CommentAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPictureSelected(Uri uri) {
		fragment.addImage(uri);
	}
}
