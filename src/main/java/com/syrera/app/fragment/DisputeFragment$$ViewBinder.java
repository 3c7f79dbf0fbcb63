/*
 * Binds the dispute screen's views to a DisputeFragment. bind looks up ten views by id in source
 * and stores each one in the matching field of target. It then gives four clickable rows a
 * listener that passes the clicked view to target.onClick, where the view id decides the action.
 * unbind later clears the same ten fields, so the fields stay null until bind has run.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class DisputeFragment$$ViewBinder<T extends DisputeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target and finder are final so the anonymous listeners below can capture target.
   * findRequiredView fails with an error naming the quoted field description when the id is
   * missing from source. castView fails the same way when the view is not of the field's declared
   * type. A layout lacking any of these ids therefore cannot be bound at all.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_dispute_selector, "field 'llDisputeSelector'");
    target.llDisputeSelector = finder.castView(view, R.id.ll_dispute_selector, "field 'llDisputeSelector'");
    view = finder.findRequiredView(source, R.id.ll_judgment, "field 'llJudgment'");
    target.llJudgment = finder.castView(view, R.id.ll_judgment, "field 'llJudgment'");
    view = finder.findRequiredView(source, R.id.tv_judgment_status, "field 'judgmentStatus'");
    target.judgmentStatus = finder.castView(view, R.id.tv_judgment_status, "field 'judgmentStatus'");
    view = finder.findRequiredView(source, R.id.tv_judgment_reason, "field 'judgmentReason'");
    target.judgmentReason = finder.castView(view, R.id.tv_judgment_reason, "field 'judgmentReason'");
    view = finder.findRequiredView(source, R.id.tv_judgment_time, "field 'judgmentTime'");
    target.judgmentTime = finder.castView(view, R.id.tv_judgment_time, "field 'judgmentTime'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.tv_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.tv_dispute_type, "field 'disputeType'");
    target.disputeType = finder.castView(view, R.id.tv_dispute_type, "field 'disputeType'");
    view = finder.findRequiredView(source, R.id.rl_dispute_not_join, "method 'onClick'");
    // All four rows share the same handler, target.onClick. DebouncingOnClickListener drops a
    // click that arrives right after another one, so a quick double tap is handled once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_dispute_bilk, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_dispute_other, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_reward, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the ten view fields; the click listeners set in bind are left on their views.
   */
  @Override public void unbind(T target) {
    target.llDisputeSelector = null;
    target.llJudgment = null;
    target.judgmentStatus = null;
    target.judgmentReason = null;
    target.judgmentTime = null;
    target.listView = null;
    target.avatar = null;
    target.title = null;
    target.nickname = null;
    target.disputeType = null;
  }
}
