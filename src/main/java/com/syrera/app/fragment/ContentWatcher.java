/*
 * Text watcher on the comment field that acts only after each edit; the other two callbacks are
 * left empty.
 */
package com.syrera.app.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the submit menu while the comment has text; the menu also marks unsaved input.
 */
class ContentWatcher implements TextWatcher {
	final CommentAddFragment fragment;

	ContentWatcher(CommentAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Emptying the field, for example by deleting the last character, gives length 0 and hides
		// the menu again.
		fragment.setHasOptionsMenu(s.length() > 0);
	}
}
