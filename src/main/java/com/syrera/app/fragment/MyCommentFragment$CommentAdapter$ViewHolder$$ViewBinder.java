/*
 * Fills the seven view fields of a comment-row ViewHolder from a row's view hierarchy, looking
 * each one up by resource id, and clears them again in unbind.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

/**
 * ButterKnife.bind on a ViewHolder runs bind with the holder as target and the row view as source.
 */
public class MyCommentFragment$CommentAdapter$ViewHolder$$ViewBinder<T extends MyCommentFragment.CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail at once, and the quoted field name labels the
    // error; castView converts the found view to the field's declared type.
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
    view = finder.findRequiredView(source, R.id.tv_count, "field 'count'");
    target.count = finder.castView(view, R.id.tv_count, "field 'count'");
  }

  /**
   * Releases only the holder's references, not the views themselves.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.time = null;
    target.nickname = null;
    target.commentType = null;
    target.content = null;
    target.images = null;
    target.count = null;
  }
}
