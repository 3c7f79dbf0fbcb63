/*
 * Binds the list screen's empty/error layout and its ListView into the fragment's fields. Both
 * must exist in the layout, and unbind clears them.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class MyEducationExFragment$$ViewBinder<T extends com.syrera.app.fragment.MyEducationExFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.mLvList = finder.castView(view, R.id.lv_list, "field 'mLvList'");
  }

  @Override public void unbind(T target) {
    target.mErrorLayout = null;
    target.mLvList = null;
  }
}
