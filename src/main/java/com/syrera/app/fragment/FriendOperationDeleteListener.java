/*
 * Handles a choice in the fragment's dialog for one friend operation. Position 1 removes that
 * operation through the fragment, and any other position does nothing. The dialog is dismissed
 * after every tap.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.bean.FriendOperation;

class FriendOperationDeleteListener implements AdapterView.OnItemClickListener {
  final FriendOperationFragment fragment;
  final FriendOperation operation;

  FriendOperationDeleteListener(FriendOperationFragment fragment, final FriendOperation operation) {
    this.fragment = fragment;
    this.operation = operation;
  }

  @Override
  public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
    switch (position) {
      case 1:
        fragment.removeOperation(operation);
        break;
    }
    fragment.dialog.dismiss();
  }

}
