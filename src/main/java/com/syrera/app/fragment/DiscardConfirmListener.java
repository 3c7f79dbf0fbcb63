package com.syrera.app.fragment;

import android.content.DialogInterface;

/**
 * Confirms leaving with unsaved edits: closes the host activity.
 */
class DiscardConfirmListener implements DialogInterface.OnClickListener {
	final CommentAddFragment fragment;

	DiscardConfirmListener(CommentAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
	}
}
