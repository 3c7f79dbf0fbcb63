/*
 * Binds PayAccountFragment's error layout and list view by required ids, failing if the layout
 * lacks either one. unbind sets both fields back to null.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class PayAccountFragment$$ViewBinder<T extends PayAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.mLvList = finder.castView(view, R.id.lv_list, "field 'mLvList'");
  }

  /**
   * Called when the fragment's views are released, so the fragment keeps no reference to them.
   */
  @Override public void unbind(T target) {
    target.mErrorLayout = null;
    target.mLvList = null;
  }
}
