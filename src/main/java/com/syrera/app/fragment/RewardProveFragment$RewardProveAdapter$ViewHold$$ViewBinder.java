/*
 * Fills a row holder's name text, image container and add button from a row view, and clears the
 * same three fields on unbind.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

// Generated code from Butter Knife. Do not modify!
public class RewardProveFragment$RewardProveAdapter$ViewHold$$ViewBinder<T extends com.syrera.app.fragment.RewardProveFragment.RewardProveAdapter.ViewHold> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout that lacks any of these ids makes binding throw
    // rather than leave a null field.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.ll_images, "field 'mllImages'");
    target.mllImages = finder.castView(view, R.id.ll_images, "field 'mllImages'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mAdd'");
    target.mAdd = finder.castView(view, R.id.iv_add, "field 'mAdd'");
  }

  @Override public void unbind(final T target) {
    target.mName = null;
    target.mllImages = null;
    target.mAdd = null;

  }
}
