/*
 * Binds MyWalletFragment to its inflated layout. bind looks up four required views and stores them
 * in the fragment's fields. It then puts a click listener on seven views, and each listener
 * forwards to the fragment's single onClick, which tells them apart by view id. unbind clears only
 * the four view fields and leaves the listeners attached to their views. Every lookup is required,
 * so the layout passed as source must contain every id used here, or binding stops at the first
 * missing one.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class MyWalletFragment$$ViewBinder<T extends MyWalletFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the quoted field or method when the id is
   * absent from source. Each castView then converts the view to the type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.tv_reward_money, "field 'mTvRewardMoney'");
    target.mTvRewardMoney = finder.castView(view, R.id.tv_reward_money, "field 'mTvRewardMoney'");
    view = finder.findRequiredView(source, R.id.tv_earn_money, "field 'mTvEarnMoney'");
    target.mTvEarnMoney = finder.castView(view, R.id.tv_earn_money, "field 'mTvEarnMoney'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.ib_out, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // re-enabled, so a quick double tap on any of these buttons reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_in, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_reward_money, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_earn_money, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_account_manage, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_my_bill, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are reset; the click listeners set in bind stay on the views and still
   * refer to the target.
   */
  @Override public void unbind(T target) {
    target.mTvMoney = null;
    target.mTvRewardMoney = null;
    target.mTvEarnMoney = null;
    target.mErrorLayout = null;
  }
}
