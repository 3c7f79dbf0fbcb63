/*
 * Gives Gson the full generic type ArrayList<Invite>. Subclassing TypeToken keeps the element type
 * that a plain class literal would lose.
 */
package com.syrera.app.fragment;

import com.google.gson.reflect.TypeToken;
import com.syrera.app.bean.Invite;

import java.util.ArrayList;

/**
 * Subclassing TypeToken keeps ArrayList<Invite> available for Gson to parse a list.
 */
class InviteListTypeToken extends TypeToken<ArrayList<Invite>> {
	/**
	 * Keeps a reference to the fragment that creates the token.
	 */
	final MyInviteFragment fragment;

	InviteListTypeToken(MyInviteFragment fragment) {
		this.fragment = fragment;
	}
}
