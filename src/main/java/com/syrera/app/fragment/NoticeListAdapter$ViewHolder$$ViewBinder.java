/*
 * Binds the six views of a notice row to the fields of NoticeListAdapter.ViewHolder, all by
 * required ids. unbind sets each field back to null.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class NoticeListAdapter$ViewHolder$$ViewBinder<T extends NoticeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each castView converts the found view to the type of the matching holder field, such as
   * AvatarView for avatar. It fails with the quoted field name when the view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.iv_sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.tv_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'other'");
    target.other = finder.castView(view, R.id.tv_other, "field 'other'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.sex = null;
    target.nickname = null;
    target.content = null;
    target.time = null;
    target.other = null;
  }
}
