/*
 * Closes the host activity when the user agrees to leave, so edits not yet saved are dropped.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * Confirms leaving with unsaved edits: closes the host activity.
 */
class DiscardEditListener implements DialogInterface.OnClickListener {
	final Fragment fragment;

	DiscardEditListener(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Calls getActivity, which returns null once the fragment is detached, so the dialog must
	 * still be tied to an attached fragment.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
	}
}
