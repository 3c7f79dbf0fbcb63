/*
 * Works in two halves. onClick creates photoUri and starts the camera or the gallery. Later,
 * handleImageResult, called with the returned uri, either starts a crop or calls the callback.
 * photoUri and outputUri must survive between a launch and its result, since handleImageResult
 * falls back to photoUri when it is given null. The dialog is the listener for its own buttons,
 * and which buttons exist depends on mode when the dialog is first shown.
 */
package com.syrera.app.ui.dialog;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Lets the user take a photo (request code 1) or pick one from the gallery (request code 3); the
 * results come to the fragment's onActivityResult. Mode bits: 1 camera, 2 gallery, 4 crop. With
 * crop, handleImageResult crops the picture into outputUri (request code 2); otherwise it hands the
 * picture to the callback.
 */
public class SelectPictureDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface SelectPictureDialogCallback {
		void onPictureSelected(Uri uri);
	}

	private final Fragment fragment;
	private final SelectPictureDialogCallback callback;
	/**
	 * The default 3 offers camera and gallery without cropping; setMode(7) adds the crop step.
	 */
	private int mode = 3;
	/** Where the camera writes the photo. */
	public Uri photoUri;
	/** Where the crop writes its result. */
	public Uri outputUri;

	public SelectPictureDialog(Fragment fragment, SelectPictureDialogCallback callback) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.callback = callback;
	}

	/**
	 * Must be called before show(), because onCreate reads mode once to decide which buttons to
	 * add.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle("选择图片");
		if ((mode & 1) != 0)
			setButton(BUTTON_POSITIVE, "拍照", this);
		if ((mode & 2) != 0)
			setButton(BUTTON_NEUTRAL, "从相册选择", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
		// The buttons are set before super.onCreate, which builds the dialog content from them.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel needs no branch, because an AlertDialog button always closes the dialog.
		if (which == BUTTON_POSITIVE) {
			// Each shot gets a fresh, empty MediaStore entry, and the camera writes into it
			// through EXTRA_OUTPUT, so the result intent carries no data.
			photoUri = newImageUri();
			fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, photoUri), 1);
		} else if (which == BUTTON_NEUTRAL) {
			fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
		}
	}

	/** uri: the picked picture, or null after the camera. */
	public void handleImageResult(Uri uri) {
		// After the camera, uri is null and the photo is taken from photoUri; after a gallery
		// pick, uri is the picked content uri.
		Uri picture = uri != null ? uri : photoUri;
		Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(picture, "image/*");
		// A crop runs only when mode has bit 4 set and some app handles the crop action.
		// Otherwise, for example with mode 3, the uncropped picture goes straight to the callback.
		if ((mode & 4) != 0 && crop.resolveActivity(getContext().getPackageManager()) != null) {
			outputUri = newImageUri();
			// Asks for a square 1:1 crop scaled to 300x300 and written to outputUri rather than
			// returned inline. The grant flags let the crop app read the source and write the
			// target.
			crop.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
					.putExtra("outputX", 300).putExtra("outputY", 300).putExtra("return-data", false)
					.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			fragment.startActivityForResult(crop, 2);
		} else {
			callback.onPictureSelected(picture);
		}
	}

	/**
	 * Inserting empty ContentValues creates a new external image entry and returns its uri;
	 * ContentResolver.insert can return null.
	 */
	private Uri newImageUri() {
		return getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new ContentValues());
	}
}
