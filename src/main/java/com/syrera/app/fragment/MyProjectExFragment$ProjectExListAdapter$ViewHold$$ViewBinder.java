/*
 * Fills one list row's holder with its four text views, found by id in the row layout, and clears
 * them again in unbind. Each view is required, so binding fails if the row layout is missing any
 * of them. The content view is cast to ExpandableTextView, the field's declared type.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class MyProjectExFragment$ProjectExListAdapter$ViewHold$$ViewBinder<T extends com.syrera.app.fragment.MyProjectExFragment.ProjectExListAdapter.ViewHold> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_dur, "field 'mDur'");
    target.mDur = finder.castView(view, R.id.tv_dur, "field 'mDur'");
    view = finder.findRequiredView(source, R.id.tv_duty, "field 'mDuty'");
    target.mDuty = finder.castView(view, R.id.tv_duty, "field 'mDuty'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.tv_content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mDur = null;
    target.mDuty = null;
    target.mContent = null;
  }
}
