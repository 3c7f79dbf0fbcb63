/*
 * Binds the six views of one invite detail list row to the fields of its view holder, and clears
 * those fields again on unbind.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class InviteDetailFragment$InviteDetailAdapter$InviteDetailViewHold$$ViewBinder<T extends InviteDetailFragment.InviteDetailAdapter.InviteDetailViewHold> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is optional, so a row layout that lacks an id leaves that field null instead of
    // failing. The holder's constructor attaches click listeners only when both buttons were
    // found.
    view = finder.findOptionalView(source, R.id.tv_change_tip, null);
    target.changeTip = finder.castView(view, R.id.tv_change_tip, "field 'changeTip'");
    view = finder.findOptionalView(source, R.id.tv_field_name, null);
    target.fieldName = finder.castView(view, R.id.tv_field_name, "field 'fieldName'");
    view = finder.findOptionalView(source, R.id.tv_payer_value, null);
    target.payerValue = finder.castView(view, R.id.tv_payer_value, "field 'payerValue'");
    view = finder.findOptionalView(source, R.id.tv_referee_value, null);
    target.refereeValue = finder.castView(view, R.id.tv_referee_value, "field 'refereeValue'");
    view = finder.findOptionalView(source, R.id.btn_accept, null);
    target.btnAccept = finder.castView(view, R.id.btn_accept, "field 'btnAccept'");
    view = finder.findOptionalView(source, R.id.btn_change, null);
    target.btnChange = finder.castView(view, R.id.btn_change, "field 'btnChange'");
  }

  /**
   * Only the holder's fields are cleared; the row view and its listeners are left as they are.
   */
  @Override public void unbind(T target) {
    target.changeTip = null;
    target.fieldName = null;
    target.payerValue = null;
    target.refereeValue = null;
    target.btnAccept = null;
    target.btnChange = null;
  }
}
