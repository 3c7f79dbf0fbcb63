/*
 * Binds the tab editor's list, tag layouts, selected-tags container and error layout into its
 * fields by view id, and on unbind sets each of these fields back to null so the fragment no
 * longer keeps its views.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class PositionTabEditorFragment$$ViewBinder<T extends PositionTabEditorFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is looked up with findRequiredView and cast to its field's type, so the inflated
    // layout must hold all of these views.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.mLvList = finder.castView(view, R.id.lv_list, "field 'mLvList'");
    view = finder.findRequiredView(source, R.id.ll_selected, "field 'mllSelected'");
    target.mllSelected = finder.castView(view, R.id.ll_selected, "field 'mllSelected'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mflowTagLayout'");
    target.mflowTagLayout = finder.castView(view, R.id.flow_layout, "field 'mflowTagLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.ftl_selected, "field 'ftlSelectedLayout'");
    target.ftlSelectedLayout = finder.castView(view, R.id.ftl_selected, "field 'ftlSelectedLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mLvList = null;
    target.mllSelected = null;
    target.mflowTagLayout = null;
    target.mErrorLayout = null;
    target.ftlSelectedLayout = null;
  }
}
