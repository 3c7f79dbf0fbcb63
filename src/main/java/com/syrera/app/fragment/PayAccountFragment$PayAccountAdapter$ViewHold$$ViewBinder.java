/*
 * Binds the three text views of a pay-account row to the account, provider-name and real-name
 * fields of PayAccountAdapter.ViewHold. Each id is required, so the row layout must contain all
 * three. unbind sets the fields back to null.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class PayAccountFragment$PayAccountAdapter$ViewHold$$ViewBinder<T extends PayAccountFragment.PayAccountAdapter.ViewHold> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.tv_account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.tv_third_pay_name, "field 'mThirdPayName'");
    target.mThirdPayName = finder.castView(view, R.id.tv_third_pay_name, "field 'mThirdPayName'");
    view = finder.findRequiredView(source, R.id.tv_realName, "field 'mRealName'");
    target.mRealName = finder.castView(view, R.id.tv_realName, "field 'mRealName'");
  }

  /**
   * Nulls each field set in bind, one for one.
   */
  @Override public void unbind(T target) {
    target.mAccount = null;
    target.mThirdPayName = null;
    target.mRealName = null;
  }
}
