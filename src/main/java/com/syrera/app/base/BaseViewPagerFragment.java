/*
 * Builds a tab page entirely in code: the fragment's root view is a ViewPager that carries a
 * PagerTabStrip. The subclass fills the pager in addTabs through a FragmentPagerTabAdapter over
 * the child fragment manager. initViews and initData then run with the pager as the root view.
 */
package com.syrera.app.base;

import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrera.app.adapter.FragmentPagerTabAdapter;

/**
 * Page of tabs: a ViewPager with a title strip whose pages the subclass adds in addTabs.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected ViewPager viewPager;

    protected abstract void addTabs(FragmentPagerTabAdapter tabAdapter);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        viewPager = new ViewPager(getActivity());
        // A pager made in code has no id, and fragment pages are attached to their container by
        // id, so one is generated.
        viewPager.setId(android.support.v4.view.ViewCompat.generateViewId());
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        // The strip is added as a child of the pager with TOP gravity, so it sits as a title bar
        // above the pages.
        viewPager.addView(new PagerTabStrip(getActivity()), params);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        addTabs(new FragmentPagerTabAdapter(getChildFragmentManager(), viewPager));
        initViews(viewPager);
        initData();
        return viewPager;
    }
}
