/*
 * Connects MyJobExEditFragment to its inflated layout. bind looks up the five editable rows by id,
 * stores each one in the matching target field and routes every row's clicks to the single
 * target.onClick, which then branches on the view id. unbind clears the same five fields. bind
 * must run before any code touches those fields.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;

public class MyJobExEditFragment$$ViewBinder<T extends com.syrera.app.fragment.MyJobExEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message if the layout lacks this
    // id, so all five ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.eiv_company, "field 'mCompany' and method 'onClick'");
    target.mCompany = finder.castView(view, R.id.eiv_company, "field 'mCompany'");
    // The debouncing wrapper ignores repeat clicks that arrive in quick succession, so a fast
    // double tap on a row opens its editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eiv_position, "field 'mPosition' and method 'onClick'");
    target.mPosition = finder.castView(view, R.id.eiv_position, "field 'mPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eiv_duty, "field 'mDuty' and method 'onClick'");
    target.mDuty = finder.castView(view, R.id.eiv_duty, "field 'mDuty'");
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
   * Only the fields are nulled; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mCompany = null;
    target.mPosition = null;
    target.mDuty = null;
    target.mDurStart = null;
    target.mDurEnd = null;
  }
}
