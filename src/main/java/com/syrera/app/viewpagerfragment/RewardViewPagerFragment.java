/*
 * Shows a swipeable sequence of reward detail pages, one page per entry in a list passed by the
 * host activity. onCreateView reads the "ids" list and a start index from the "BUNDLE_KEY_ARGS"
 * bundle of the activity's intent. onViewCreated then creates the adapter on the child fragment
 * manager, adds the pages and jumps to the start index. That order is required, because addPages
 * needs both the ids read earlier and the adapter created just before it.
 */
package com.syrera.app.viewpagerfragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrera.app.R;
import com.syrera.app.adapter.FragmentPagerTabAdapter;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.Reward;
import com.syrera.app.fragment.RewardJobDetailFragment;
import com.syrera.app.fragment.RewardTalentDetailFragment;

import java.util.ArrayList;

public class RewardViewPagerFragment extends BaseFragment {
    protected ViewPager viewPager;
    protected FragmentPagerTabAdapter pagerAdapter;

    private ArrayList<String> ids;
    private int curItemIndex;


    /**
     * Each page gets its own Bundle, holding the record id under "id".
     */
    private Bundle buildIdArgs(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return bundle;
    }

    private void addPages() {
        // each entry is "id,type"; type 2 opens the talent detail page
        for (String id_type : ids) {
            // For example, "7,1" yields id "7" and type 1. Any type other than Reward.TYPE_TALENT
            // gets the job page. An entry with no comma throws ArrayIndexOutOfBoundsException at
            // xs[1], and a non-numeric type throws NumberFormatException.
            String[] xs = id_type.split(",");
            String id = xs[0];
            int type = Integer.valueOf(xs[1]);
            if (type != Reward.TYPE_TALENT) {
                pagerAdapter.addTab("悬赏找工作", "job", RewardJobDetailFragment.class,
                        buildIdArgs(id));
            } else {
                pagerAdapter.addTab("悬赏找人才", "talent", RewardTalentDetailFragment.class,
                        buildIdArgs(id));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        ids = args.getStringArrayList("ids");
        curItemIndex = args.getInt("curItemIndex");
        // A missing list becomes an empty one, so addPages adds no pages.
        if (ids == null) {
            ids = new ArrayList<String>();
        }
        return inflater.inflate(R.layout.fragment_reward_viewpage, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        pagerAdapter = new FragmentPagerTabAdapter(getChildFragmentManager(), viewPager);
        addPages();
        // The index is applied only after all pages exist. Bundle.getInt returns 0 when
        // "curItemIndex" is absent, so the first page is shown.
        viewPager.setCurrentItem(curItemIndex);
    }

}
