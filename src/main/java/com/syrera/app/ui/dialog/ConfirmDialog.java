/*
 * A plain AlertDialog subclass with no behaviour of its own; DialogUtils sets its message, buttons
 * or list view, and the caller shows it.
 */
package com.syrera.app.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The app's alert dialog (a message with OK/cancel, or a list of options); DialogUtils builds it.
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}
}
