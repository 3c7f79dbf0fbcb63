/*
 * Pages through server data, keeping three pieces of state in step: mCurrentPage, loading and
 * hasMore. loadData always restarts at page 1 and either shows the cached first page or sets
 * loading and calls requestData. mHandler clears loading and the pull spinner, then hands the
 * parsed rows to onDataLoaded or the error to loadFailed. onDataLoaded replaces or appends rows
 * and decides from the page size whether onScroll may ask for the next page. loadFailed rolls back
 * a failed later page, so the same page is asked for again.
 */
package com.syrera.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.R;
import com.syrera.app.bean.Entity;
import com.syrera.app.cache.FileCache;
import com.syrera.app.interf.OnTabReselectListener;
import com.syrera.app.interf.Refreshable;
import com.syrera.app.ui.empty.EmptyLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Paged server list. loadData shows page 1 from the cache file under getCacheKey when caching is
 * on and the file is fresh, else requestData sends the page mCurrentPage with mHandler; the reply
 * is parsed by parseResponse, page 1 is cached, and scrolling to the end loads the next page.
 */
public abstract class BaseListFragment<T extends Entity> extends BaseFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AbsListView.OnScrollListener, OnTabReselectListener {

    /**
     * A page of this many rows or more means another page may follow; a shorter page ends paging.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One hour, or 3,600,000 ms, is the default window that isCacheValid uses; subclasses can
     * change it through getCacheExpireTime.
     */
    private static final long CACHE_EXPIRE_TIME = 60 * 60 * 1000L;
    public static final float READ_ALPHA = 0.6f;

    protected ListView mListView;
    protected EmptyLayout mErrorLayout;
    private SwipeRefreshLayout mSwipeRefresh;
    public BaseListAdapter<T> mAdapter;
    /**
     * This is the 1-based page last asked for. loadData resets it to 1, onScroll raises it and
     * loadFailed lowers it again.
     */
    protected int mCurrentPage = 1;
    /**
     * True while a request is out. It blocks onScroll and a non-refresh loadData, and both
     * mHandler callbacks clear it.
     */
    private boolean loading;
    /**
     * onDataLoaded sets this from the size of the last page; onScroll pages only while it is true.
     */
    private boolean hasMore;

    protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A reply that arrives after the fragment has left its activity is dropped, since the
            // cache save below needs getActivity().
            if (!isAdded()) {
                return;
            }
            loading = false;
            stopRefreshing();
            ArrayList<T> list;
            // A parse error goes through loadFailed like a network failure, so the number of a
            // failed later page is rolled back too.
            try {
                list = parseResponse(responseBody);
            } catch (Exception e) {
                e.printStackTrace();
                loadFailed(e.getMessage());
                return;
            }
            // Only page 1 is written, so the file always holds a first page that loadData can show
            // on its own; a null list leaves the old file in place.
            if (mCurrentPage == 1 && list != null) {
                FileCache.saveObject(getActivity(), list, getCacheKey());
            }
            onDataLoaded(list);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            if (isAdded()) {
                loading = false;
                stopRefreshing();
                loadFailed(error != null ? error.getMessage() : null);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    protected abstract BaseListAdapter<T> getAdapter();

    protected abstract ArrayList<T> parseResponse(byte[] data) throws Exception;

    protected abstract ArrayList<T> parseCachedList(Serializable data);

    protected abstract String getCacheKey();

    protected abstract boolean isCacheEnabled();

    /**
     * Sends the request for page mCurrentPage; the reply goes to mHandler.
     */
    protected abstract void requestData();

    protected long getCacheExpireTime() {
        return CACHE_EXPIRE_TIME;
    }

    /**
     * A missing file has lastModified 0, so its age is huge and the check fails. Example with the
     * default: a file written 30 minutes ago gives 1,800,000 < 3,600,000, so it is valid.
     */
    protected boolean isCacheValid() {
        File file = new File(getActivity().getFilesDir(), getCacheKey());
        return System.currentTimeMillis() - file.lastModified() < getCacheExpireTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // loadData uses mAdapter and mErrorLayout, which initViews sets, so both must be ready
        // when super.onCreateView returns.
        loadData(false);
        return view;
    }

    @Override
    public void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.listview);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // A pull works only when the subclass implements Refreshable, and its onRefresh decides
        // what a pull reloads.
        if (mSwipeRefresh != null && this instanceof Refreshable) {
            mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ((Refreshable) BaseListFragment.this).onRefresh();
                }
            });
        } else if (mSwipeRefresh != null) {
            mSwipeRefresh.setEnabled(false); // a pull only where a page refreshes
        }
    }

    private void stopRefreshing() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Loads page 1; refresh skips the cache.
     */
    protected void loadData(boolean refresh) {
        // A refresh goes ahead even while a request is out, but a plain load never starts a second
        // one.
        if (loading && !refresh) {
            return;
        }
        // This is set before the cache branch so that onDataLoaded replaces the rows instead of
        // appending them.
        mCurrentPage = 1;
        if (!refresh && isCacheEnabled() && isCacheValid()) {
            Serializable cached = FileCache.readObject(getActivity(), getCacheKey());
            // A missing or unreadable file falls through to the network. A page shown from the
            // cache never sets loading.
            if (cached != null) {
                onDataLoaded(parseCachedList(cached));
                return;
            }
        }
        // The loading view only covers an empty list, so rows already shown stay visible during a
        // reload.
        if (mAdapter.getCount() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        loading = true;
        requestData();
    }

    public void refresh() {
        loadData(true);
    }

    /**
     * A list shown as a main tab reloads when its tab is tapped again.
     */
    @Override
    public void onTabReselect() {
        refresh();
    }

    protected void onDataLoaded(List<T> data) {
        if (mCurrentPage == 1) {
            mAdapter.setData(data);
        } else {
            mAdapter.addData(data);
        }
        // Example: a page of 20 rows sets hasMore, while a page of 19 rows or a null list clears
        // it.
        hasMore = data != null && data.size() >= PAGE_SIZE;
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    private void loadFailed(String message) {
        // This undoes the raise made by onScroll, and hasMore keeps its value, so the next scroll
        // asks for the same page again. Example: if page 3 fails, mCurrentPage returns to 2 and
        // the next scroll requests 3.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        if (mAdapter.getCount() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        onLoadFailed(message);
    }

    /**
     * A failed later page is told with a toast; a failed first page shows the error layout.
     */
    protected void onLoadFailed(String message) {
        if (mAdapter.getCount() > 0) {
            BaseApplication.showToast("加载失败");
        }
    }

    /**
     * Remembers the key in the preferences file prefFile and dims the row.
     */
    protected void markAsRead(View view, String prefFile, String key) {
        getActivity().getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit()
                .putBoolean(key, true).apply();
        view.setAlpha(READ_ALPHA);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Fires when the last row is on screen. Example: first 12 plus visible 8 gives 20 >= total
        // 20. totalItemCount > 0 keeps an empty list from paging, and loading keeps the many
        // onScroll calls of one fling from sending several requests.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && hasMore && !loading && mAdapter.isLoadMoreEnabled()) {
            loading = true;
            mCurrentPage++;
            requestData();
        }
    }
}
