/*
 * Binds the text view of one fuzzy list row holder to its name field by id, requiring that view in
 * the layout, and clears the field on unbind.
 */
package com.syrera.app.fragment.editor;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class FuzzyAdapter$ViewHolder$$ViewBinder<T extends com.syrera.app.fragment.editor.FuzzyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
