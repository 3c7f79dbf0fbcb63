/*
 * Dialog button listener that closes the activity hosting MyProjectExEditFragment, whatever value
 * which has.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

class MyProjectExEditDialogListener implements DialogInterface.OnClickListener {
	MyProjectExEditDialogListener(MyProjectExEditFragment fragment) {
		this.fragment = fragment;
	}

	final MyProjectExEditFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
	}
}
