/*
 * Binds nine views of an AssureAddFragment from its layout by id. For the recharge tip and the
 * submit button it also attaches click listeners, each built from this binder and the target.
 * unbind sets all nine fields back to null, so the fragment stops referring to the views.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.ui.empty.EmptyLayout;

public class AssureAddFragment$$ViewBinder<T extends com.syrera.app.fragment.AssureAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_money, "field 'mllMoney'");
    target.mllMoney = finder.castView(view, R.id.ll_money, "field 'mllMoney'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.tv_money, "field 'mMoney'");
    // The description names both the field and the onClick method, so a failed lookup reports
    // both.
    view = finder.findRequiredView(source, R.id.tv_recharge_tip, "field 'mRechargeTip' and method 'onClick'");
    target.mRechargeTip = finder.castView(view, R.id.tv_recharge_tip, "field 'mRechargeTip'");
    // A new listener is made on every bind, holding both the binder and this target.
    view.setOnClickListener(new AssureAddRechargeTipClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_bounty, "field 'mBounty'");
    target.mBounty = finder.castView(view, R.id.tv_bounty, "field 'mBounty'");
    view = finder.findRequiredView(source, R.id.et_bounty, "field 'mEtBounty'");
    target.mEtBounty = finder.castView(view, R.id.et_bounty, "field 'mEtBounty'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.et_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'bSubmit' and method 'onClick'");
    target.bSubmit = finder.castView(view, R.id.btn_submit, "field 'bSubmit'");
    view.setOnClickListener(new AssureAddSubmitClickListener(this, target));
    view = finder.findRequiredView(source, R.id.error_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.error_layout, "field 'emptyLayout'");
  }

  /**
   * Each field bound above is cleared here, in the same order.
   */
  @Override public void unbind(T target) {
    target.mllMoney = null;
    target.mMoney = null;
    target.mRechargeTip = null;
    target.mTitle = null;
    target.mBounty = null;
    target.mEtBounty = null;
    target.mPassword = null;
    target.bSubmit = null;
    target.emptyLayout = null;
  }
}
