/*
 * Wires the city editor fragment's views to its fields. bind looks up each required view by id in
 * the source, casts it to the field's type and stores it on the target. It also routes clicks on
 * the current-city text to the fragment's onClick. unbind clears the same five fields, so the
 * fragment holds no views afterwards.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class CityEditorFragment$$ViewBinder<T extends com.syrera.app.fragment.editor.CityEditorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_selected_cities, "field 'mllSelectedCities'");
    target.mllSelectedCities = finder.castView(view, R.id.ll_selected_cities, "field 'mllSelectedCities'");
    view = finder.findRequiredView(source, R.id.fl_selected_cities, "field 'mSelectedCities'");
    target.mSelectedCities = finder.castView(view, R.id.fl_selected_cities, "field 'mSelectedCities'");
    view = finder.findRequiredView(source, R.id.lv_list_province, "field 'mListProvince'");
    target.mListProvince = finder.castView(view, R.id.lv_list_province, "field 'mListProvince'");
    view = finder.findRequiredView(source, R.id.fl_all_cities, "field 'mAllCities'");
    target.mAllCities = finder.castView(view, R.id.fl_all_cities, "field 'mAllCities'");
    view = finder.findRequiredView(source, R.id.tv_cur_city, "field 'tvCurCity' and method 'onClick'");
    target.tvCurCity = finder.castView(view, R.id.tv_cur_city, "field 'tvCurCity'");
    // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeat clicks
    // before calling onClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mllSelectedCities = null;
    target.mSelectedCities = null;
    target.mListProvince = null;
    target.mAllCities = null;
    target.tvCurCity = null;
  }
}
