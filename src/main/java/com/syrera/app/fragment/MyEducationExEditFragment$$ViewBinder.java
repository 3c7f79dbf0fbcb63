/*
 * Connects the five editable rows of the education edit layout to the fragment. Each row is looked
 * up as a required view, stored in its field and given a click listener. Every listener forwards
 * to the fragment's one onClick, which tells the rows apart by view id. unbind clears the same
 * five fields.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;

public class MyEducationExEditFragment$$ViewBinder<T extends com.syrera.app.fragment.MyEducationExEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of steps per row is the same each time: find the view, cast it into the field, then
   * attach the listener. The target is final so the anonymous listeners can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: the layout must contain this id, and the message names both the field and
    // the method that depend on it.
    view = finder.findRequiredView(source, R.id.eiv_school, "field 'mSchool' and method 'onClick'");
    target.mSchool = finder.castView(view, R.id.eiv_school, "field 'mSchool'");
    // A debouncing listener passes only one click through within a short window, so a fast double
    // tap opens one editor screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eiv_major, "field 'mMajor' and method 'onClick'");
    target.mMajor = finder.castView(view, R.id.eiv_major, "field 'mMajor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eiv_degree, "field 'mDegree' and method 'onClick'");
    target.mDegree = finder.castView(view, R.id.eiv_degree, "field 'mDegree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eiv_dur_start, "field 'mDurStart' and method 'onClick'");
    target.mDurStart = finder.castView(view, R.id.eiv_dur_start, "field 'mDurStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eiv_dur_end, "field 'mDurEnd' and method 'onClick'");
    target.mDurEnd = finder.castView(view, R.id.eiv_dur_end, "field 'mDurEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the view references after the view is torn down so the fragment does not keep a dead
   * view hierarchy alive.
   */
  @Override public void unbind(T target) {
    target.mSchool = null;
    target.mMajor = null;
    target.mDegree = null;
    target.mDurStart = null;
    target.mDurEnd = null;
  }
}
