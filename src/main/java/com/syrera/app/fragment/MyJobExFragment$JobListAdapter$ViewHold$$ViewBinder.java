/*
 * Fills one job list row's holder. bind finds the company, duration, title and duty views inside
 * the row by id and stores them, so the adapter can set texts without repeating the lookups.
 * unbind clears the four fields. castView casts to each field's declared type, so the duty view
 * must be the expandable text type the holder declares.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class MyJobExFragment$JobListAdapter$ViewHold$$ViewBinder<T extends com.syrera.app.fragment.MyJobExFragment.JobListAdapter.ViewHold> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.tv_company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.tv_dur, "field 'mDur'");
    target.mDur = finder.castView(view, R.id.tv_dur, "field 'mDur'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_duty, "field 'mDuty'");
    target.mDuty = finder.castView(view, R.id.tv_duty, "field 'mDuty'");
  }

  @Override public void unbind(T target) {
    target.mCompany = null;
    target.mDur = null;
    target.mTitle = null;
    target.mDuty = null;
  }
}
