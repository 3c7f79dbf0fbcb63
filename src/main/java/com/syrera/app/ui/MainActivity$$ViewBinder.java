/*
 * Binds MainActivity's tab host: it finds the view with the platform tabhost id, casts it to
 * MyFragmentTabHost and stores it in mTabHost. unbind clears that reference.
 */
package com.syrera.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.widget.MyFragmentTabHost;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTabHost = (MyFragmentTabHost) finder.castView((View) finder.findRequiredView(source,
                android.R.id.tabhost, "field 'mTabHost'"), android.R.id.tabhost, "field 'mTabHost'");
    }

    @Override
    public void unbind(T target) {
        target.mTabHost = null;
    }
}
