/*
 * Passes clicks on its bound view straight to ForgetPwdFragment.onClick. Rapid repeat taps are
 * filtered out by the debouncing base class before doClick is called.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgetPwdClickListener2 extends DebouncingOnClickListener {
  final ForgetPwdFragment$$ViewBinder binder;
  final ForgetPwdFragment fragment;

  ForgetPwdClickListener2(ForgetPwdFragment$$ViewBinder binder, ForgetPwdFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }

}
