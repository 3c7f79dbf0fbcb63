/*
 * Generated ButterKnife binder for CommentAddFragment: bind looks up six views in the inflated
 * layout by resource id, stores them in the fragment's fields and sends clicks on the two type
 * icons and the add icon to the fragment's onClick. unbind clears the same fields.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;

public class CommentAddFragment$$ViewBinder<T extends com.syrera.app.fragment.CommentAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted description if the id is absent from the layout, and
    // castView casts the view to the field's declared type.
    target.etContent = finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
    View view;
    view = finder.findRequiredView(source, R.id.type_good, "field 'good' and method 'onClick'");
    target.good = finder.castView(view, R.id.type_good, "field 'good'");
    // The debouncing listener drops repeated clicks that arrive before the next frame, so a double
    // tap triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type_bad, "field 'bad' and method 'onClick'");
    target.bad = finder.castView(view, R.id.type_bad, "field 'bad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llImages = finder.castView((View) finder.findRequiredView(source, R.id.ll_images, "field 'llImages'"), R.id.ll_images, "field 'llImages'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llType = finder.castView((View) finder.findRequiredView(source, R.id.ll_type, "field 'llType'"), R.id.ll_type, "field 'llType'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to views after its layout is gone.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.good = null;
    target.bad = null;
    target.llImages = null;
    target.ivAdd = null;
    target.llType = null;
  }
}
