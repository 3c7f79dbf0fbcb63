/*
 * Binds the version-name TextView of an AboutFragment from its inflated layout, and clears the
 * field again on unbind.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class AboutFragment$$ViewBinder<T extends com.syrera.app.fragment.AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no such id.
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'mTvVersionName'");
    target.mTvVersionName = finder.castView(view, R.id.tv_version_name, "field 'mTvVersionName'");
  }

  @Override public void unbind(T target) {
    target.mTvVersionName = null;
  }
}
