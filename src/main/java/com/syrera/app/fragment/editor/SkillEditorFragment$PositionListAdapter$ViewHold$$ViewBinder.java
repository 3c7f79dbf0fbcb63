/*
 * ButterKnife binding for ViewHold: bind finds tv_name in the source view and assigns it to mName,
 * failing when that view is absent, and unbind sets mName back to null.
 */
package com.syrera.app.fragment.editor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class SkillEditorFragment$PositionListAdapter$ViewHold$$ViewBinder<T extends SkillEditorFragment.PositionListAdapter.ViewHold> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
  }
}
