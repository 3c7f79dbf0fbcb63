/*
 * Dialog button handler that opens a private chat with the invite's payer, using payerId as the
 * target and payer as the chat title.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

import io.rong.imkit.RongIM;

/**
 * For a reward without assure the referee contacts the payer in a private chat instead of
 * submitting.
 */
class ContactConfirmListener implements DialogInterface.OnClickListener {
	final InviteDetailFragment fragment;

	ContactConfirmListener(InviteDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When RongIM.getInstance() returns null, the click does nothing.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().startPrivateChat(fragment.getActivity(), fragment.invite.payerId,
					fragment.invite.payer);
		}
	}
}
