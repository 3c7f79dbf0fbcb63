/*
 * Binds the six views of one message row to a MessageDetailAdapter ViewHolder, looked up inside
 * the row view passed as source, and nulls them on unbind. The ViewHolder constructor triggers
 * this through ButterKnife.bind, so each inflated row is bound once and then reused through its
 * tag.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class CommentDetailFragment$MessageDetailAdapter$ViewHolder$$ViewBinder<T extends com.syrera.app.fragment.CommentDetailFragment.MessageDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the row layout lacks the id or holds a view of another type, so a
    // layout mismatch surfaces when the first row is inflated.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.tv_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.iv_comment_type, "field 'commentType'");
    target.commentType = finder.castView(view, R.id.iv_comment_type, "field 'commentType'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.ll_images, "field 'images'");
    target.images = finder.castView(view, R.id.ll_images, "field 'images'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.time = null;
    target.nickname = null;
    target.commentType = null;
    target.content = null;
    target.images = null;
  }
}
