/*
 * Builds a pager of three friend-list tabs, and every tab shows MyFriendFragment. The tabs differ
 * only by the Friend type stored under "BUNDLE_KEY_TYPE" in their arguments. addTabs registers
 * them on the given adapter in the order written here. The view, data and click overrides are
 * empty.
 */
package com.syrera.app.viewpagerfragment;

import android.os.Bundle;
import android.view.View;

import com.syrera.app.adapter.FragmentPagerTabAdapter;
import com.syrera.app.base.BaseViewPagerFragment;
import com.syrera.app.bean.Friend;
import com.syrera.app.fragment.MyFriendFragment;

public class MyFriendViewPagerFragment extends BaseViewPagerFragment {
    @Override
    protected void addTabs(FragmentPagerTabAdapter tabAdapter) {
        tabAdapter.addTab("好友", "friend",
                MyFriendFragment.class, createTypeBundle(Friend.TYPE_FRIEND));
        tabAdapter.addTab("陌生人", "stranger",
                MyFriendFragment.class, createTypeBundle(Friend.TYPE_STRANGER));
        tabAdapter.addTab("黑名单", "blacklist",
                MyFriendFragment.class, createTypeBundle(Friend.TYPE_BLACKLIST));
    }

    /**
     * A new Bundle is made for each call, so no two tabs share an arguments object. Whatever reads
     * the type in the tab fragment must use this exact key string.
     */
    private Bundle createTypeBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_TYPE", type);
        return bundle;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

}
