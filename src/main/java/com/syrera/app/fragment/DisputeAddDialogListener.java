/*
 * Closes the fragment's host activity on any tap in the dialog this listener is attached to,
 * whichever button was pressed.
 */
package com.syrera.app.fragment;

import android.content.DialogInterface;

class DisputeAddDialogListener implements DialogInterface.OnClickListener {
  final DisputeAddFragment fragment;

  DisputeAddDialogListener(DisputeAddFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.getActivity().finish();
  }

}
