/*
 * Connects WithdrawFragment's view fields to a layout. bind finds each view by its id in source,
 * casts it into the matching field of target, and attaches a WithdrawClickListener to the submit
 * button. unbind sets the same seven fields back to null. findRequiredView fails if an id is
 * missing, so every id bound here must exist in the layout that source holds.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class WithdrawFragment$$ViewBinder<T extends WithdrawFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error ButterKnife raises when the view is missing
    // or has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.tv_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.tv_account_type, "field 'mAccountType'");
    target.mAccountType = finder.castView(view, R.id.tv_account_type, "field 'mAccountType'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.tv_account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.et_withdraw_money, "field 'mEtWithdrawMoney'");
    target.mEtWithdrawMoney = finder.castView(view, R.id.et_withdraw_money, "field 'mEtWithdrawMoney'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.et_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'bSubmit' and method 'onClick'");
    target.bSubmit = finder.castView(view, R.id.btn_submit, "field 'bSubmit'");
    // The listener goes on the view just found for btn_submit, which is the same view stored in
    // bSubmit.
    view.setOnClickListener(new WithdrawClickListener(this, target));
    view = finder.findRequiredView(source, R.id.error_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.error_layout, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mMoney = null;
    target.mAccountType = null;
    target.mAccount = null;
    target.mEtWithdrawMoney = null;
    target.mPassword = null;
    target.bSubmit = null;
    target.emptyLayout = null;
  }
}
