/*
 * Passes each click on the bound view to InviteDetailFragment.onClick. The ButterKnife debouncing
 * base class drops taps that follow in quick succession before doClick runs.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InviteDetailClickListener extends DebouncingOnClickListener {
  final InviteDetailFragment$$ViewBinder binder;
  final InviteDetailFragment fragment;

  InviteDetailClickListener(InviteDetailFragment$$ViewBinder binder, InviteDetailFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }

}
