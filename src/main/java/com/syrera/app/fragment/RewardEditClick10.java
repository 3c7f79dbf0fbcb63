/*
 * Debounced click listener that hands each click it lets through to MyRewardEditFragment.onClick.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RewardEditClick10 extends DebouncingOnClickListener{
    final MyRewardEditFragment$$ViewBinder binder;
    final MyRewardEditFragment fragment;
    RewardEditClick10(MyRewardEditFragment$$ViewBinder binder, MyRewardEditFragment fragment){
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
