/*
 * Shows the user's saved favorites as a paged list loaded by Favorite.load, reusing the loading
 * and paging flow of the local-list base class. An empty first page shows a custom "nothing saved"
 * message. Tapping a favorite turns its stored data into a Reward and opens that reward's detail
 * screen.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseLocalListFragment;
import com.syrera.app.bean.Favorite;
import com.syrera.app.bean.Reward;
import com.syrera.app.interf.Refreshable;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;

import java.util.List;

/** 收藏Fragment */
public class MyFavoriteFragment extends BaseLocalListFragment<Favorite>
        implements
        Refreshable {

    protected static final String TAG = MyFavoriteFragment.class.getSimpleName();

    @Override
    protected void onDataLoaded(List<Favorite> favorites) {
        // The empty message is shown only when page 1 is empty. An empty later page just means no
        // more items.
        super.onDataLoaded(favorites);
        //更新UI
        if (page == 1) {
            if (null == favorites || favorites.size() == 0) {
                mErrorLayout.setNoDataContent("太懒了!啥都没收藏");
                mErrorLayout.setErrorType(EmptyLayout.NODATA);
            }
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // Returns a new adapter on each call. Subclasses can change the adapter type by overriding
        // newAdapter.
        return newAdapter();
    }

    @Override
    public void onRefresh() {
        //加载第一页
        refresh();
    }

    @Override
    protected List<Favorite> loadData() {
        return Favorite.load(page, getPageSize());
    }

    protected FavoriteAdapter newAdapter() {
        return new FavoriteAdapter();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //得到选中的收藏对象
        Favorite favorite = adapter.getItemAt(position);
        //点击列表
        if (null != favorite) {
            // The favorite holds the reward's data, and only the rebuilt Reward's id and type are
            // needed for navigation.
            Reward reward = Reward.obtain(favorite.data);
            Navigator.showRewardDetail(getActivity(), reward.id, reward.type);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
