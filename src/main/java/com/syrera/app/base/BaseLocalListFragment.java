/*
 * Pages through rows that the subclass reads synchronously on the calling thread, with no network
 * and no cache. refresh sets page to 1 and passes what loadData returns to onDataLoaded, which
 * replaces the list. onScroll raises page, reads again and appends. hasMore, worked out from each
 * page's size, is the only thing that stops reads past the end.
 */
package com.syrera.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrera.app.R;
import com.syrera.app.bean.Entity;
import com.syrera.app.ui.empty.EmptyLayout;

import java.util.List;

/**
 * Paged list read from the local store: loadData returns the rows of page `page`; refresh shows
 * page 1 and scrolling to the end appends the next page. mCatalog comes from the arguments key
 * "BUNDLE_KEY_TYPE".
 */
public abstract class BaseLocalListFragment<T extends Entity> extends BaseFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AbsListView.OnScrollListener {

    /**
     * This is the default of getPageSize. A page this size or larger means another page may
     * follow.
     */
    private static final int PAGE_SIZE = 20;

    protected ListView mListView;
    protected EmptyLayout mErrorLayout;
    public BaseListAdapter<T> adapter;
    protected int page = 1;
    /**
     * Set in onCreate. Bundle.getInt gives 0 when the key is absent, and no arguments at all also
     * leave it at 0.
     */
    protected int mCatalog;
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    protected abstract BaseListAdapter<T> getAdapter();

    /**
     * Reads the rows of page `page`, getPageSize() at most.
     */
    protected abstract List<T> loadData();

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Returning false keeps hasMore false, so only page 1 is ever shown.
     */
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCatalog = args.getInt("BUNDLE_KEY_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Rows are read at once on the calling thread. refresh needs adapter and mErrorLayout, so
        // initViews must have run by this point.
        refresh();
        return view;
    }

    @Override
    public void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.listview);
        view.findViewById(R.id.swipe_refresh).setEnabled(false); // the local store takes no pull
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        adapter = getAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
    }

    public void refresh() {
        page = 1;
        onDataLoaded(loadData());
    }

    protected void onDataLoaded(List<T> data) {
        if (page == 1) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
        // Example with the default size: 20 rows keep paging on, while 7 rows or a null list end
        // it.
        hasMore = isPagingEnabled() && data != null && data.size() >= getPageSize();
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && hasMore) {
            // This is cleared before the read, so later onScroll calls cannot ask for another page
            // until onDataLoaded sets it again from this page's size.
            hasMore = false;
            page++;
            onDataLoaded(loadData());
        }
    }
}
