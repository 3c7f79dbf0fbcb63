package com.syrera.app.fragment;

import android.content.DialogInterface;

/**
 * Confirms leaving with unsaved edits: closes the host activity.
 */
class DiscardDialogListener implements DialogInterface.OnClickListener {
	final MyCompanyFragment fragment;

	DiscardDialogListener(MyCompanyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
	}
}
