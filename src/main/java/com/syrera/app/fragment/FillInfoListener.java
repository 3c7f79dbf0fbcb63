/*
 * Opens the personal information page through Navigator once the user agrees. It passes no extra
 * arguments, so the page starts empty of passed data.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.util.Navigator;

/**
 * Opens the personal information page when the user agrees to fill it in.
 */
class FillInfoListener implements DialogInterface.OnClickListener {
	final RewardJobDetailFragment fragment;

	FillInfoListener(RewardJobDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The null third argument means the page gets no bundle and must load what it shows by
		// itself.
		Navigator.showSimpleBack(fragment.getActivity(), SimpleBackPage.MY_INFORMATION_BASE, null);
	}
}
