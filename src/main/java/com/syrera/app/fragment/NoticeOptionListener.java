/*
 * Handles a tap in the options list of one notice. Position 1 leads to a delete confirmation, and
 * the fragment's dialog is closed after any tap.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.bean.Notice;

/**
 * Options of one notice. Only position 1 (delete) acts, and every click dismisses the dialog.
 */
class NoticeOptionListener implements AdapterView.OnItemClickListener {
	final NoticeFragment fragment;
	final Notice notice;

	NoticeOptionListener(NoticeFragment fragment, Notice notice) {
		this.fragment = fragment;
		this.notice = notice;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 1) {
			fragment.confirmDelete(notice);
		}
		// Runs after confirmDelete and on every position, so the options dialog never stays open.
		// It relies on fragment.dialog being the one now shown.
		fragment.dialog.dismiss();
	}
}
