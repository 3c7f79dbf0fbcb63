/*
 * On view creation the page shows a cached object, or else it shows the loading state and sends a
 * request. Parse errors, errors thrown by showData, and failed requests all switch the error
 * layout to the network error state. Clicking the error layout runs refresh, which shows the
 * loading state and requests again.
 */
package com.syrera.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.R;
import com.syrera.app.cache.FileCache;
import com.syrera.app.ui.empty.EmptyLayout;

import java.io.Serializable;

import butterknife.ButterKnife;
import cz.msebera.android.httpclient.Header;

/**
 * Page that shows one object, read from its cache file under getCacheKey when caching is on,
 * else fetched by requestData (reply to mHandler, parsed by parseBytes, cached, shown by
 * showData).
 */
public abstract class BaseCacheableFragment extends BaseFragment {

    protected EmptyLayout mErrorLayout;

    protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Replies that arrive after the fragment has been detached are dropped, because
            // getActivity and the views may no longer be usable.
            if (!isAdded()) {
                return;
            }
            try {
                Object data = parseBytes(responseBody);
                // Results that are not Serializable are still shown but are never cached, so the
                // next visit fetches them again.
                if (isCacheEnabled() && data instanceof Serializable) {
                    FileCache.saveObject(getActivity(), (Serializable) data, getCacheKey());
                }
                // An exception thrown inside showData is caught below as well and also shows the
                // network error.
                showData(data);
            } catch (Exception e) {
                e.printStackTrace();
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            if (isAdded()) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }
    };

    protected abstract String getCacheKey();

    protected abstract boolean isCacheEnabled();

    protected abstract Object parseBytes(byte[] data) throws Exception;

    protected abstract Object parseSerializable(Serializable serializable);

    protected abstract void showData(Object data);

    /**
     * Sends the request; the reply goes to mHandler.
     */
    protected abstract void requestData();

    protected void refresh() {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // The layout must contain a view with id error_layout, or the next line throws a
        // NullPointerException.
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        initViews(view);
        initData();
        // On a cache hit no request is sent. The cached data stays on screen until refresh is
        // called.
        Serializable cached = isCacheEnabled()
                ? FileCache.readObject(getActivity(), getCacheKey()) : null;
        if (cached != null) {
            showData(parseSerializable(cached));
        } else {
            refresh();
        }
        return view;
    }
}
