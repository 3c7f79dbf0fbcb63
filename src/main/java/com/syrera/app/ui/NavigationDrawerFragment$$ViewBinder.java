/*
 * Gives five drawer menu items (all, job, talent, internship, settings) debounced click listeners.
 * Each listener passes the clicked view to the target's single onClick, which branches on the view
 * id. ButterKnife's debouncing listener drops quick repeat clicks, so one tap sends at most one
 * broadcast or opens settings once. No fields are bound, so unbind has nothing to clear.
 */
package com.syrera.app.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;

public class NavigationDrawerFragment$$ViewBinder<T extends NavigationDrawerFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * source is the view given to ButterKnife.bind; for this fragment that is the inflated drawer
     * layout from onCreateView.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.menu_item_all, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.menu_item_lookfor_job, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.menu_item_lookfor_talent, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.menu_item_lookfor_internship, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.menu_item_setting, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * The click listeners stay on their views after unbind; only field references would be
     * cleared, and there are none.
     */
    @Override
    public void unbind(T target) {
    }
}
