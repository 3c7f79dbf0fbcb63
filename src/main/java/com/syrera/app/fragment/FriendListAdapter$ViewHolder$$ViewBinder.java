/*
 * Fills the four row widgets of a FriendListAdapter.ViewHolder from an inflated friend cell and
 * sets them back to null in unbind. Every lookup is required, so the list_cell_my_friend layout
 * must contain all four ids or bind throws.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class FriendListAdapter$ViewHolder$$ViewBinder<T extends FriendListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.iv_gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.tv_join_time, "field 'joinTime'");
    target.joinTime = finder.castView(view, R.id.tv_join_time, "field 'joinTime'");
  }

  /**
   * Only the holder's references are cleared; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.gender = null;
    target.joinTime = null;
  }
}
