/*
 * Connects a ForgetPwdFragment to its inflated layout. bind looks up each required view by id,
 * casts it into the matching field, and attaches a listener built from this binder and the target
 * to each of the two buttons; unbind clears the same five fields. findRequiredView throws when the
 * id is absent from source, so the layout passed in must contain every id used here.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class ForgetPwdFragment$$ViewBinder<T extends ForgetPwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.et_mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.et_valid_code, "field 'validCode'");
    target.validCode = finder.castView(view, R.id.et_valid_code, "field 'validCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'password'");
    target.password = finder.castView(view, R.id.et_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.et_password_re, "field 'passwordRe'");
    target.passwordRe = finder.castView(view, R.id.et_password_re, "field 'passwordRe'");
    // The valid-code view is used twice: it is cast into btnValidCode and also receives a click
    // listener.
    view = finder.findRequiredView(source, R.id.btn_valid_code, "field 'btnValidCode' and method 'onClick'");
    target.btnValidCode = finder.castView(view, R.id.btn_valid_code, "field 'btnValidCode'");
    view.setOnClickListener(
      new ForgetPwdClickListener(this, target));
    // The change button is bound for its listener only and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_change, "method 'onClick'");
    view.setOnClickListener(
      new ForgetPwdClickListener2(this, target));
  }

  @Override public void unbind(T target) {
    target.mobile = null;
    target.validCode = null;
    target.password = null;
    target.passwordRe = null;
    target.btnValidCode = null;
  }
}
