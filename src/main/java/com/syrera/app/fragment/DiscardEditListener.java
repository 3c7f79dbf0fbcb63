package com.syrera.app.fragment;

import android.content.DialogInterface;

/**
 * Confirms leaving with unsaved edits: closes the host activity.
 */
class DiscardEditListener implements DialogInterface.OnClickListener {
	final BindThirdPayFragment fragment;

	DiscardEditListener(BindThirdPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
	}
}
