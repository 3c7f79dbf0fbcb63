package com.syrera.app.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

/**
 * The tab adapter of BaseViewPagerFragment, whose pager shows the tab titles in a strip.
 */
public class ViewPagerTabAdapter extends FragmentPagerTabAdapter {

    public ViewPagerTabAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm, viewPager);
    }
}
