/*
 * Builds a pager of two invitation tabs, and both show MyInviteFragment. They differ only by the
 * Invite type stored under "BUNDLE_KEY_TYPE". The titles come from a string-array resource and are
 * matched to tabs by position. The view, data and click overrides are empty.
 */
package com.syrera.app.viewpagerfragment;

import android.os.Bundle;
import android.view.View;

import com.syrera.app.R;
import com.syrera.app.adapter.FragmentPagerTabAdapter;
import com.syrera.app.base.BaseViewPagerFragment;
import com.syrera.app.bean.Invite;
import com.syrera.app.fragment.MyInviteFragment;

public class MyInviteViewPagerFragment extends BaseViewPagerFragment {
    @Override
    protected void addTabs(FragmentPagerTabAdapter tabAdapter) {
        // The array must hold at least two entries, or the titles[1] lookup throws
        // ArrayIndexOutOfBoundsException.
        String[] titles = getResources().getStringArray(R.array.my_invite_viewpage_arrays);
        tabAdapter.addTab(titles[0], "invite_send",
                MyInviteFragment.class, createTypeBundle(Invite.TYPE_REFEREE));
        tabAdapter.addTab(titles[1], "invite_receive",
                MyInviteFragment.class, createTypeBundle(Invite.TYPE_PAYER));
    }

    /**
     * Each tab gets its own fresh Bundle, and the key must match what the tab fragment reads.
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
