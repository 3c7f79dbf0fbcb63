/*
 * Removes one notice in two steps, first from storage by its id and then from the fragment's
 * adapter, once the user confirms.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

import com.syrera.app.bean.Notice;

/**
 * Deletes the stored notice once confirmed and drops its row.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final NoticeFragment fragment;
	final Notice notice;

	DeleteConfirmListener(NoticeFragment fragment, Notice notice) {
		this.fragment = fragment;
		this.notice = notice;
	}

	/**
	 * The which argument is ignored, so every button given this listener deletes; it must be
	 * attached only to the confirming button.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Notice.delete(notice.id);
		fragment.adapter.remove(notice);
	}
}
