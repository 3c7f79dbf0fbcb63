/*
 * Wires the views of a CommentDetailFragment to its fields and attaches the reward-row click
 * handler, then clears those fields on unbind. bind looks up each view by id inside source, casts
 * it to the field's type and stores it, so it can only run once the layout exists. unbind sets the
 * same eleven fields back to null.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class CommentDetailFragment$$ViewBinder<T extends com.syrera.app.fragment.CommentDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if source lacks the id, and castView throws if the view is not of
    // the field's type. The quoted text names the field in that error, so a layout missing any id
    // fails at bind time.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.tv_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.iv_comment_type, "field 'commentType'");
    target.commentType = finder.castView(view, R.id.iv_comment_type, "field 'commentType'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_reward_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_reward_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_deal_time, "field 'dealTime'");
    target.dealTime = finder.castView(view, R.id.tv_deal_time, "field 'dealTime'");
    view = finder.findRequiredView(source, R.id.ll_images, "field 'images'");
    target.images = finder.castView(view, R.id.ll_images, "field 'images'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'more'");
    target.more = finder.castView(view, R.id.tv_more, "field 'more'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    // rl_reward gets a listener but no field. The listener forwards the tapped view to
    // target.onClick, where its id selects the reward branch, and ButterKnife's debouncing
    // listener drops rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.rl_reward, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only field references are cleared; the listener set in bind stays on the rl_reward view.
   */
  @Override public void unbind(T target) {
    target.rlMore = null;
    target.avatar = null;
    target.nickname = null;
    target.time = null;
    target.commentType = null;
    target.content = null;
    target.title = null;
    target.dealTime = null;
    target.images = null;
    target.more = null;
    target.listView = null;
  }
}
