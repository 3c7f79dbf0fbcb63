/*
 * Binds the recharge fragment's amount field and gives its submit, bill and wallet buttons
 * debouncing listeners that all forward to the fragment's onClick. The three buttons are looked up
 * but not stored in fields.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class RechargeFragment$$ViewBinder<T extends com.syrera.app.fragment.RechargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_money, "field 'mEtMoney'");
    target.mEtMoney = finder.castView(view, R.id.et_money, "field 'mEtMoney'");
    // Only a handler is requested here, so the view is found and wired but no field is set.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_show_bill, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_show_wallet, "method 'onClick'");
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
   * mEtMoney is the only stored view, so it is the only field cleared.
   */
  @Override public void unbind(T target) {
    target.mEtMoney = null;
  }
}
