/*
 * Dialog button listener that closes the activity hosting MyJobExEditFragment, ignoring which
 * button was pressed.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

class MyJobExEditDialogListener implements DialogInterface.OnClickListener {
	MyJobExEditDialogListener(MyJobExEditFragment fragment) {
		this.fragment = fragment;
	}

	final MyJobExEditFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
	}
}
