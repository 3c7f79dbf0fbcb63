/*
 * Puts the required tv_name view of a tab list row into the holder's name field, and sets it back
 * to null on unbind.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class PositionTabEditorFragment$PositionTabListAdapter$TabViewHold$$ViewBinder<T extends PositionTabEditorFragment.PositionTabListAdapter.TabViewHold> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
  }

  @Override
  public void unbind(T target) {
    target.mName = null;
  }
}
