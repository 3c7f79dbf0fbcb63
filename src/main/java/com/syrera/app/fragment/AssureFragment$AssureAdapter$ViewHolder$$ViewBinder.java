/*
 * Wires the six views of one assure list row into its ViewHolder. bind finds each required id in
 * the source through the ButterKnife finder, casts the view and stores it in the matching holder
 * field. unbind sets those same six fields back to null so the holder stops referencing the row
 * views.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class AssureFragment$AssureAdapter$ViewHolder$$ViewBinder<T extends AssureFragment.AssureAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a missing or mistyped view is reported by
    // field name.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.btn_cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'money'");
    target.money = finder.castView(view, R.id.tv_money, "field 'money'");
    view = finder.findRequiredView(source, R.id.tv_bind, "field 'bind'");
    target.bind = finder.castView(view, R.id.tv_bind, "field 'bind'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'selected'");
    target.selected = finder.castView(view, R.id.iv_selected, "field 'selected'");
  }

  /**
   * Clears exactly the six fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.cancel = null;
    target.money = null;
    target.bind = null;
    target.time = null;
    target.title = null;
    target.selected = null;
  }
}
