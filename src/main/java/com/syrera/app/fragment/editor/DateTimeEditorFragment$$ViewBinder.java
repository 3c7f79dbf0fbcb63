/*
 * Connects the five wheel fields of the date-time editor to views by id: year, month, day, hour
 * and minute. Each lookup in bind is required and cast to the field's type, so a layout lacking
 * one of these ids fails at bind time. unbind sets all five fields back to null.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class DateTimeEditorFragment$$ViewBinder<T extends com.syrera.app.fragment.editor.DateTimeEditorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kk_year, "field 'mKkYear'");
    target.mKkYear = finder.castView(view, R.id.kk_year, "field 'mKkYear'");
    view = finder.findRequiredView(source, R.id.kk_month, "field 'mKkMonth'");
    target.mKkMonth = finder.castView(view, R.id.kk_month, "field 'mKkMonth'");
    view = finder.findRequiredView(source, R.id.kk_day, "field 'mKkDay'");
    target.mKkDay = finder.castView(view, R.id.kk_day, "field 'mKkDay'");
    view = finder.findRequiredView(source, R.id.kk_hour, "field 'mKkHour'");
    target.mKkHour = finder.castView(view, R.id.kk_hour, "field 'mKkHour'");
    view = finder.findRequiredView(source, R.id.kk_min, "field 'mKkMin'");
    target.mKkMin = finder.castView(view, R.id.kk_min, "field 'mKkMin'");
  }

  @Override public void unbind(T target) {
    target.mKkYear = null;
    target.mKkMonth = null;
    target.mKkDay = null;
    target.mKkHour = null;
    target.mKkMin = null;
  }
}
