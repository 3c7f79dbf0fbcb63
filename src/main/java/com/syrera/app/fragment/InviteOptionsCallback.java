/*
 * Handles the options dialog for one invite row. Only position 1 acts, by asking the fragment to
 * confirm the deletion.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

import com.syrera.app.bean.Invite;

/**
 * Options of one invite row; position 1 asks to delete it.
 */
class InviteOptionsCallback implements DialogInterface.OnClickListener {
	final MyInviteFragment fragment;
	final Invite invite;

	InviteOptionsCallback(MyInviteFragment fragment, Invite invite) {
		this.fragment = fragment;
		this.invite = invite;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Position 0 and any other position do nothing here.
		if (which == 1) {
			fragment.confirmDeleteInvite(invite);
		}
	}
}
