/*
 * Binds the five view fields of a MyBillAdapter.ViewHolder by looking each view up by id in the
 * source and casting it to the field's type. unbind clears the same five fields again.
 */
package com.syrera.app.fragment;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class MyBillAdapter$ViewHolder$$ViewBinder<T extends MyBillAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted field description when the id is absent, so every id
    // here must exist in the row layout.
    target.avatar = finder.castView(finder.findRequiredView(source, R.id.iv_target_user_avatar, "field 'avatar'"), R.id.iv_target_user_avatar, "field 'avatar'");
    target.money = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'money'"), R.id.tv_money, "field 'money'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.tv_target_user_name, "field 'userName'"), R.id.tv_target_user_name, "field 'userName'");
    target.time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'time'"), R.id.tv_time, "field 'time'");
    target.status = finder.castView(finder.findRequiredView(source, R.id.tv_status, "field 'status'"), R.id.tv_status, "field 'status'");
  }

  /**
   * Nulls each field set in bind, so the holder keeps no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.money = null;
    target.userName = null;
    target.time = null;
    target.status = null;
  }
}
