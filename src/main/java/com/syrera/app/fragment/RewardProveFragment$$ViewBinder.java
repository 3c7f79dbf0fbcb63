/*
 * Looks up the lv_list view in the given source and assigns it to the fragment's mLvList, failing
 * if the view is absent; unbind clears that reference so the view can be released.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

// Generated code from Butter Knife. Do not modify!
public class RewardProveFragment$$ViewBinder<T extends com.syrera.app.fragment.RewardProveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.mLvList = finder.castView(view, R.id.lv_list, "field 'mLvList'");
  }

  @Override public void unbind(final T target) {
    target.mLvList = null;

  }
}
