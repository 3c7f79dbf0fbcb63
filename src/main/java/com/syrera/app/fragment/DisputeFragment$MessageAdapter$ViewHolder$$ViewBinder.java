/*
 * Binds one dispute message row. bind finds five required views in source by id and stores them in
 * the holder's avatar, time, nickname, memo and images fields, failing if an id is missing or a
 * view has the wrong type. unbind nulls the same five fields.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class DisputeFragment$MessageAdapter$ViewHolder$$ViewBinder<T extends DisputeFragment.MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.tv_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.tv_memo, "field 'memo'");
    target.memo = finder.castView(view, R.id.tv_memo, "field 'memo'");
    view = finder.findRequiredView(source, R.id.ll_images, "field 'images'");
    target.images = finder.castView(view, R.id.ll_images, "field 'images'");
  }

  /**
   * No listeners are set on a row, so clearing the five fields is all unbind has to undo.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.time = null;
    target.nickname = null;
    target.memo = null;
    target.images = null;
  }
}
