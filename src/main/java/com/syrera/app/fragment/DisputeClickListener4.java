/*
 * Passes each click on its bound view to DisputeFragment.onClick. The debouncing base class lets
 * through only the first of several quick taps.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DisputeClickListener4 extends DebouncingOnClickListener {
  final DisputeFragment$$ViewBinder binder;
  final DisputeFragment fragment;

  DisputeClickListener4(DisputeFragment$$ViewBinder binder, DisputeFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }

}
