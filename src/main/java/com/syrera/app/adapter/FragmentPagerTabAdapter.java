/*
 * Keeps an ordered list of tabs, each holding a title, a fragment class and arguments. Each page's
 * fragment is built by class name when the pager asks for that position. The constructor attaches
 * the adapter to its pager, so callers only create it and add tabs. Page titles come straight from
 * the tab list by position.
 */
package com.syrera.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Pager adapter that sets itself on its ViewPager; each added tab is one page, a fragment of the
 * given class created with the given arguments.
 */
public class FragmentPagerTabAdapter extends FragmentPagerAdapter {

    private final ViewPager viewPager;
    private final ArrayList<Tab> tabs = new ArrayList<Tab>();

    public FragmentPagerTabAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        tabs.add(new Tab(title, clss, args));
        // Notifies the pager so that the new page count takes effect immediately.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Tab tab = tabs.get(position);
        // FragmentPagerAdapter keeps the fragments it has created, so this normally runs once per
        // position. The Bundle becomes the new fragment's arguments.
        return Fragment.instantiate(viewPager.getContext(), tab.clss.getName(), tab.args);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    private static class Tab {
        final String title;
        final Class<?> clss;
        final Bundle args;

        Tab(String title, Class<?> clss, Bundle args) {
            this.title = title;
            this.clss = clss;
            this.args = args;
        }
    }
}
