/*
 * Reads currentUserId and invite from the fragment when the button is clicked, not when the
 * listener is built, so it acts on whatever invite the page shows at that moment.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

import com.syrera.app.api.ServerApi;

/**
 * Accepts the invite with the chosen assure once the payer confirms; the invite is reloaded after.
 */
class AcceptConfirmListener implements DialogInterface.OnClickListener {
	final InviteDetailFragment fragment;
	final String assureId;

	AcceptConfirmListener(InviteDetailFragment fragment, String assureId) {
		this.fragment = fragment;
		this.assureId = assureId;
	}

	/**
	 * The dialog and the button index are ignored, so any button wired to this listener sends the
	 * accept request.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The second argument is sent as the invite id, the third as the assure id.
		ServerApi.acceptInvite(fragment.currentUserId, fragment.invite.id, assureId,
				new ReloadInviteHandler(fragment));
	}
}
