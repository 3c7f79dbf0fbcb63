/*
 * Every builder creates and configures a ConfirmDialog but never shows it. The two list builders
 * share optionList, which sets a plain text ListView as the dialog's custom view. getSelectDialog
 * turns a row tap into a DialogInterface.OnClickListener call and passes the row position as
 * which. getListDialog leaves row taps and closing the dialog to the caller.
 */
package com.syrera.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syrera.app.ui.dialog.ConfirmDialog;

/**
 * Builds the app's dialogs; the caller shows them.
 */
public class DialogUtils {

	/** The message with OK (runs onOk) and cancel. */
	public static ConfirmDialog getConfirmDialog(Context context, String message,
			DialogInterface.OnClickListener onOk) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setMessage(message);
		// onOk may be null; the OK button then just closes the dialog, as the cancel button always
		// does.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", onOk);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
		return dialog;
	}

	/** A list of options; a tap hands its index to listener and closes the dialog. */
	public static ConfirmDialog getSelectDialog(Context context, String[] options,
			final DialogInterface.OnClickListener listener) {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		// dialog is final so the anonymous listener can pass it to the caller and then dismiss it.
		dialog.setView(optionList(context, options, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here which is the row position, for example 1 for the second option, not a
				// BUTTON_ constant; the listener runs before the dialog closes.
				listener.onClick(dialog, position);
				dialog.dismiss();
			}
		}));
		return dialog;
	}

	/** A list of options whose listener closes the dialog itself. */
	public static ConfirmDialog getListDialog(Context context, String[] options,
			AdapterView.OnItemClickListener listener) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setView(optionList(context, options, listener));
		return dialog;
	}

	private static ListView optionList(Context context, String[] options,
			AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(context);
		// simple_list_item_1 shows each option as one line of text, in array order.
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options));
		list.setOnItemClickListener(listener);
		return list;
	}
}
