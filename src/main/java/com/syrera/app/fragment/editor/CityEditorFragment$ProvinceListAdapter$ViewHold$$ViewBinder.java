/*
 * Binds the name text of one province list row holder to its view by id, failing if the layout
 * lacks that view, and clears the reference again on unbind.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class CityEditorFragment$ProvinceListAdapter$ViewHold$$ViewBinder<T extends com.syrera.app.fragment.editor.CityEditorFragment.ProvinceListAdapter.ViewHold> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
  }
}
