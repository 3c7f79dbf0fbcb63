/*
 * Wires RegActivity's views after its layout is set. bind looks up each required view by id in
 * source, casts it into the matching field of the target, and attaches click listeners to the code
 * button and the register button. unbind clears those fields again. findRequiredView fails for any
 * id that is absent from source, so the layout must contain all six ids.
 */
package com.syrera.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class RegActivity$$ViewBinder<T extends RegActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.et_username, "field 'mEtUserName'");
		target.mEtUserName = (EditText) finder.castView(view, R.id.et_username, "field 'mEtUserName'");
		view = (View) finder.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile'");
		target.mEtMobile = (EditText) finder.castView(view, R.id.et_mobile, "field 'mEtMobile'");
		view = (View) finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
		target.mEtPassword = (EditText) finder.castView(view, R.id.et_password, "field 'mEtPassword'");
		view = (View) finder.findRequiredView(source, R.id.et_valid_code, "field 'mEtValidCode'");
		target.mEtValidCode = (EditText) finder.castView(view, R.id.et_valid_code, "field 'mEtValidCode'");
		view = (View) finder.findRequiredView(source, R.id.btn_valid_code, "field 'mBtnValidCode' and method 'onClick'");
		target.mBtnValidCode = (Button) finder.castView(view, R.id.btn_valid_code, "field 'mBtnValidCode'");
		// The same view object is still held in view here, so this listener goes on the button
		// just stored in mBtnValidCode.
		view.setOnClickListener(new ValidCodeClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.btn_reg, "method 'onClick'");
		view.setOnClickListener(new RegClickListener(this, target));
	}

	@Override
	public void unbind(T target) {
		// The register button was given no field, so only the five stored views are cleared.
		target.mEtUserName = null;
		target.mEtMobile = null;
		target.mEtPassword = null;
		target.mEtValidCode = null;
		target.mBtnValidCode = null;
	}
}
