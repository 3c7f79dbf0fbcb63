/*
 * Handles a choice in the fragment's dialog for one friend request. Position 0 agrees and position
 * 1 refuses, each passing the operation's id and userId to the fragment. The dialog is dismissed
 * after any tap, including taps on other positions.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.bean.FriendOperation;

class FriendOperationItemListener implements AdapterView.OnItemClickListener {
  final FriendOperationFragment fragment;
  final FriendOperation operation;

  FriendOperationItemListener(FriendOperationFragment fragment, final FriendOperation operation) {
    this.fragment = fragment;
    this.operation = operation;
  }

  @Override
  public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
    switch (position) {
      case 0:
        fragment.agreeFriend(operation.id, operation.userId);
        break;
      case 1:
        fragment.refuseFriend(operation.id.longValue(), operation.userId);
        break;
    }
    fragment.dialog.dismiss();
  }

}
