/*
 * Opens the drop-down of LoginActivity's user-name field on a click, using the names captured when
 * the listener was made.
 */
package com.syrera.app.ui;

import android.view.View;

/**
 * A click on the user name field lists the names logged in before.
 */
class UsernameClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final String[] usernames;

    UsernameClickListener(LoginActivity activity, String[] usernames) {
        this.activity = activity;
        this.usernames = usernames;
    }

    @Override
    public void onClick(View v) {
        // With no stored names there is nothing to list, so the drop-down stays closed.
        if (usernames.length > 0) {
            activity.mEtUserName.showDropDown();
        }
    }
}
