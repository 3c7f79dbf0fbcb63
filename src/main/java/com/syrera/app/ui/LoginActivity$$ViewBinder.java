/*
 * Sets up LoginActivity's views when the activity is bound. It finds the username and password
 * widgets by id, casts them and stores them in the target's fields. It also gives the login button
 * and the forgot-password link debounced click listeners that call the target's single onClick.
 * unbind clears only the two field references, so the listeners stay attached to their views.
 */
package com.syrera.app.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView is given a description of the member being bound, so a missing id can
        // be reported by field name.
        target.mEtUserName = (AutoCompleteTextView) finder.castView((View) finder.findRequiredView(source,
                R.id.et_username, "field 'mEtUserName'"), R.id.et_username, "field 'mEtUserName'");
        target.mEtPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_password,
                "field 'mEtPassword'"), R.id.et_password, "field 'mEtPassword'");
        ((View) finder.findRequiredView(source, R.id.btn_login, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // Both listeners call the same target method, which tells the two buttons
                        // apart by view id.
                        target.onClick(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mEtUserName = null;
        target.mEtPassword = null;
    }
}
