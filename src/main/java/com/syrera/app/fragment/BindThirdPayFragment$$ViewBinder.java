/*
 * Connects the three editable items of the pay-account form to the fragment. bind looks up each
 * required view, stores it in the matching field and attaches a click listener built with the
 * binder and target. unbind nulls the three fields.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.widget.EditableItemView;

public class BindThirdPayFragment$$ViewBinder<T extends BindThirdPayFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the onClick method, so a missing view is
        // reported with both.
        view = finder.findRequiredView(source, R.id.eiv_third_pay, "field 'mThirdPay' and method 'onClick'");
        target.mThirdPay = finder.castView(view, R.id.eiv_third_pay, "field 'mThirdPay'");
        view.setOnClickListener(new ThirdPayClickListener(this, target));
        view = finder.findRequiredView(source, R.id.eiv_account, "field 'mAccount' and method 'onClick'");
        target.mAccount = finder.castView(view, R.id.eiv_account, "field 'mAccount'");
        view.setOnClickListener(new AccountClickListener(this, target));
        view = finder.findRequiredView(source, R.id.eiv_realName, "field 'mRealName' and method 'onClick'");
        target.mRealName = finder.castView(view, R.id.eiv_realName, "field 'mRealName'");
        view.setOnClickListener(new RealNameClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the listeners set in bind stay on the views.
        target.mThirdPay = null;
        target.mAccount = null;
        target.mRealName = null;
    }

}
