/*
 * Binds InviteListAdapter.ViewHolder fields from either invite cell layout and sets all eleven
 * back to null in unbind. Eight ids are required and make bind throw when they are absent.
 * tv_company_name, tv_bounty and tv_condition use findOptionalView, so those three fields end up
 * null when the inflated layout lacks them.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class InviteListAdapter$ViewHolder$$ViewBinder<T extends InviteListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'type'");
    target.type = finder.castView(view, R.id.tv_type, "field 'type'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.tv_nickname, "field 'nickname'");
    // In InviteListAdapter the payer-cell branch writes companyName and the referee-cell branch
    // writes condition, so each layout needs only the optional id its own branch reads.
    view = finder.findOptionalView(source, R.id.tv_company_name, null);
    target.companyName = finder.castView(view, R.id.tv_company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.tv_memo, "field 'memo'");
    target.memo = finder.castView(view, R.id.tv_memo, "field 'memo'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'status'");
    target.status = finder.castView(view, R.id.iv_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.iv_close_or_success, "field 'closeOrSuccess'");
    target.closeOrSuccess = finder.castView(view, R.id.iv_close_or_success, "field 'closeOrSuccess'");
    view = finder.findOptionalView(source, R.id.tv_bounty, null);
    target.bounty = finder.castView(view, R.id.tv_bounty, "field 'bounty'");
    view = finder.findOptionalView(source, R.id.tv_condition, null);
    target.condition = finder.castView(view, R.id.tv_condition, "field 'condition'");
  }

  /**
   * Optional fields are cleared as well, so the holder keeps no view references after unbind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.type = null;
    target.avatar = null;
    target.nickname = null;
    target.companyName = null;
    target.memo = null;
    target.status = null;
    target.closeOrSuccess = null;
    target.bounty = null;
    target.condition = null;
  }
}
