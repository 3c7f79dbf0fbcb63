/*
 * Binds the four text views of one education list row into an EduViewHold. These are school,
 * duration, degree and major, and each must exist in the row layout. unbind clears all four
 * fields.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class MyEducationExFragment$EduListAdapter$EduViewHold$$ViewBinder<T extends com.syrera.app.fragment.MyEducationExFragment.EduListAdapter.EduViewHold> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_school, "field 'mTvSchool'");
    target.mTvSchool = finder.castView(view, R.id.tv_school, "field 'mTvSchool'");
    view = finder.findRequiredView(source, R.id.tv_dur, "field 'mTvDur'");
    target.mTvDur = finder.castView(view, R.id.tv_dur, "field 'mTvDur'");
    view = finder.findRequiredView(source, R.id.tv_degree, "field 'mTvDegree'");
    target.mTvDegree = finder.castView(view, R.id.tv_degree, "field 'mTvDegree'");
    view = finder.findRequiredView(source, R.id.tv_major, "field 'mTvMajor'");
    target.mTvMajor = finder.castView(view, R.id.tv_major, "field 'mTvMajor'");
  }

  @Override public void unbind(T target) {
    target.mTvSchool = null;
    target.mTvDur = null;
    target.mTvDegree = null;
    target.mTvMajor = null;
  }
}
