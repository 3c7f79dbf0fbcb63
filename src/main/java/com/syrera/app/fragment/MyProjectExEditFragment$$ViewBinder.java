/*
 * Connects MyProjectExEditFragment's five EditableItemView fields to the views with matching ids
 * in an inflated layout, and routes clicks on each of them to the fragment's single onClick
 * handler. bind must run after the layout exists and before any field is used, and unbind clears
 * the fields again.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class MyProjectExEditFragment$$ViewBinder<T extends com.syrera.app.fragment.MyProjectExEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so binding fails if the layout lacks any of the five ids, and the
   * quoted text names the field in the error. castView then converts the found view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eiv_name, "field 'mName' and method 'onClick'");
    target.mName = finder.castView(view, R.id.eiv_name, "field 'mName'");
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // opens only one editor. Every listener passes the clicked view to onClick, which tells the
    // fields apart by id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_content, "field 'mContent' and method 'onClick'");
    target.mContent = finder.castView(view, R.id.eiv_content, "field 'mContent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_duty, "field 'mDuty' and method 'onClick'");
    target.mDuty = finder.castView(view, R.id.eiv_duty, "field 'mDuty'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_dur_start, "field 'mDurStart' and method 'onClick'");
    target.mDurStart = finder.castView(view, R.id.eiv_dur_start, "field 'mDurStart'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.eiv_dur_end, "field 'mDurEnd' and method 'onClick'");
    target.mDurEnd = finder.castView(view, R.id.eiv_dur_end, "field 'mDurEnd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mContent = null;
    target.mDuty = null;
    target.mDurStart = null;
    target.mDurEnd = null;
  }
}
