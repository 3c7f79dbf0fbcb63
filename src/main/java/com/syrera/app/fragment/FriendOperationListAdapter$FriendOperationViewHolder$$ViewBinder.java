/*
 * Binds the six widgets of a FriendOperationListAdapter.FriendOperationViewHolder from a
 * friend-operation cell and clears them in unbind. All six lookups are required, so a missing id
 * makes bind throw instead of leaving a field null.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class FriendOperationListAdapter$FriendOperationViewHolder$$ViewBinder<T extends FriendOperationListAdapter.FriendOperationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.iv_gender, "field 'gender'");
    // tv_msg, tv_status and tv_time are what set this cell apart from the plain friend cell, which
    // shares the first three ids.
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'msg'");
    target.msg = finder.castView(view, R.id.tv_msg, "field 'msg'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'status'");
    target.status = finder.castView(view, R.id.tv_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
  }

  /**
   * Only the holder's references are cleared; the row's tag still points to the holder.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.gender = null;
    target.msg = null;
    target.status = null;
    target.time = null;
  }
}
