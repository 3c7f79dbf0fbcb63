/*
 * Shows one object loaded from the server, with mErrorLayout covering the loading and failure
 * states. onCreateView builds the view, makes a tap on the error layout call refresh, and runs
 * initViews and initData. It then calls refresh when hasInviteId allows. refresh shows the loading
 * state and calls requestData. mHandler drops replies once the fragment is detached, and sends the
 * parsed reply to onDataLoaded or any failure to onError.
 */
package com.syrera.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.R;
import com.syrera.app.ui.empty.EmptyLayout;

import butterknife.ButterKnife;
import cz.msebera.android.httpclient.Header;

/**
 * Page that fetches one object: requestData sends the request with mHandler, the reply is parsed
 * by parseResponse and shown by onDataLoaded. mErrorLayout shows loading and errors; a tap on
 * the error retries.
 */
public abstract class BaseRequestableFragment extends BaseFragment {

    protected EmptyLayout mErrorLayout;

    protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (!isAdded()) {
                return;
            }
            try {
                // Exceptions from parseResponse and from onDataLoaded itself both end in onError.
                onDataLoaded(parseResponse(responseBody));
            } catch (Exception e) {
                e.printStackTrace();
                onError(e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            if (isAdded()) {
                onError(error != null ? error.getMessage() : null);
            }
        }
    };

    protected abstract Object parseResponse(byte[] data) throws Exception;

    protected abstract void onDataLoaded(Object data);

    /**
     * Sends the request; the reply goes to mHandler.
     */
    protected abstract void requestData();

    /**
     * Whether the page requests its data as soon as it opens.
     */
    protected boolean hasInviteId() {
        return true;
    }

    /**
     * The message is ignored here. Only the error view is shown, and a tap on it retries.
     */
    protected void onError(String message) {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    public void refresh() {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initViews, so the subclass can already use its bound fields
        // there.
        ButterKnife.bind(this, view);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        initViews(view);
        // The first request goes out only after initViews and initData have run, so requestData
        // finds their state in place.
        initData();
        if (hasInviteId()) {
            refresh();
        } else {
            // When nothing is requested, the error layout is hidden so the page content shows.
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        return view;
    }
}
