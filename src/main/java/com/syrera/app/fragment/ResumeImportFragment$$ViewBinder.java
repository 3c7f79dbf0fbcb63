/*
 * Connects ResumeImportFragment's login form fields and its empty layout to the inflated views,
 * and unbind clears all six fields again. bind also installs a ValidCodeClickListener on the
 * valid-code image, so taps there are handled without the fragment setting a listener itself.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.ui.empty.EmptyLayout;

public class ResumeImportFragment$$ViewBinder<T extends ResumeImportFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.et_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.et_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.et_valid_code, "field 'mValidCode'");
    target.mValidCode = finder.castView(view, R.id.et_valid_code, "field 'mValidCode'");
    // The same looked-up view is stored in mIvValidCode and also given the click listener, and the
    // missing-view message names both the field and the onClick method.
    view = finder.findRequiredView(source, R.id.iv_valid_code, "field 'mIvValidCode' and method 'onClick'");
    target.mIvValidCode = finder.castView(view, R.id.iv_valid_code, "field 'mIvValidCode'");
    view.setOnClickListener(new ValidCodeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_valid_code, "field 'mRlValidCode'");
    target.mRlValidCode = finder.castView(view, R.id.rl_valid_code, "field 'mRlValidCode'");
    // error_layout is required as well, so a layout without it fails binding.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.error_layout, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mUsername = null;
    target.mPassword = null;
    target.mValidCode = null;
    target.mIvValidCode = null;
    target.mRlValidCode = null;
    target.emptyLayout = null;
  }
}
