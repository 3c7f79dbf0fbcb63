/*
 * Removes one invite row from the list adapter after the user confirms. Nothing is sent or stored
 * here.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

import com.syrera.app.bean.Invite;

/**
 * Drops the invite's row from the list once confirmed.
 */
class InviteDeleteCallback implements DialogInterface.OnClickListener {
	final MyInviteFragment fragment;
	final Invite invite;

	InviteDeleteCallback(MyInviteFragment fragment, Invite invite) {
		this.fragment = fragment;
		this.invite = invite;
	}

	/**
	 * The which argument is ignored, so the listener must be set only on the confirming button.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.mAdapter.remove(invite);
	}
}
