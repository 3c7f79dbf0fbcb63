/*
 * Connects the five views of MyInformationBaseFragment to its fields by resource id and sends all
 * of their clicks to the fragment's single onClick. bind must run after the layout exists, because
 * each view is looked up in source, cast into its field and then given a debouncing click
 * listener. Since one handler serves every view, the fragment tells them apart by view id. unbind
 * clears the same five fields but does not remove the listeners.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;

public class MyInformationBaseFragment$$ViewBinder<T extends MyInformationBaseFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is not in the layout, so the
        // layout and this binder must use the same ids.
        view = finder.findRequiredView(source, R.id.eiv_realName, "field 'mRealName' and method 'onClick'");
        target.mRealName = finder.castView(view, R.id.eiv_realName, "field 'mRealName'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so fast double taps do not open two editors.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.eiv_sex, "field 'mSex' and method 'onClick'");
        target.mSex = finder.castView(view, R.id.eiv_sex, "field 'mSex'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.eiv_city, "field 'mCity' and method 'onClick'");
        target.mCity = finder.castView(view, R.id.eiv_city, "field 'mCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.eiv_position, "field 'mPosition' and method 'onClick'");
        target.mPosition = finder.castView(view, R.id.eiv_position, "field 'mPosition'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The certification button shares the one onClick, and the fragment switches on
        // R.id.ib_realname_cert.
        view = finder.findRequiredView(source, R.id.ib_realname_cert, "field 'mBtnRealNameCert' and method 'onClick'");
        target.mBtnRealNameCert = finder.castView(view, R.id.ib_realname_cert, "field 'mBtnRealNameCert'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here. The views keep listeners that still refer to target.
        target.mRealName = null;
        target.mSex = null;
        target.mCity = null;
        target.mPosition = null;
        target.mBtnRealNameCert = null;
    }

}
