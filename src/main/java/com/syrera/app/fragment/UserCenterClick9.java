/*
 * Debounced click listener that hands each click it lets through to MyUserCenterFragment.onClick.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserCenterClick9 extends DebouncingOnClickListener{
    final MyUserCenterFragment$$ViewBinder binder;
    final MyUserCenterFragment fragment;
    UserCenterClick9(MyUserCenterFragment$$ViewBinder binder, MyUserCenterFragment fragment){
        this.binder=binder;
        this.fragment=fragment;
    }
    /**
     * DebouncingOnClickListener drops rapid repeat taps before doClick runs, so the fragment sees
     * one of them.
     */
    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
