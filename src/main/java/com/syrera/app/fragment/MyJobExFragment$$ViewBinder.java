/*
 * Looks up the empty-state layout and the list view of MyJobExFragment by id and stores them in
 * its fields; unbind clears both. If either id is missing from the layout, bind fails.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class MyJobExFragment$$ViewBinder<T extends com.syrera.app.fragment.MyJobExFragment> implements ButterKnife.ViewBinder<T> {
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
