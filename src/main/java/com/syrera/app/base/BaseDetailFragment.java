/*
 * Shows a reward detail in two phases. Any cached copy is displayed first, and then a fresh
 * request always follows, with every non-null reply written back to the cache. The data field
 * holds the shown object and drives both the error layout and the options menu, which has items
 * only once data is present. Favorite changes go to the server, and favoriteWanted records the
 * requested direction for favoriteHandler to read when it builds the value passed to
 * onFavoriteChanged.
 */
package com.syrera.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.bean.Favorite;
import com.syrera.app.bean.Result;
import com.syrera.app.cache.FileCache;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;

import java.io.Serializable;

import butterknife.ButterKnife;
import cz.msebera.android.httpclient.Header;

/**
 * Reward detail page. The reward id comes from the arguments key "id". A cached copy under
 * getCacheKey shows at once, and requestData always fetches the current one (reply to mHandler,
 * parsed by parseBytes). The options menu favorites, applies, chats and shares.
 */
public abstract class BaseDetailFragment extends BaseFragment {

    /**
     * Item ids for the menu built in onCreateOptionsMenu. All items share group 0 and order 0, so
     * they appear in the order they are added.
     */
    private static final int MENU_FAVORITE = 1;
    private static final int MENU_APPLY = 2;
    private static final int MENU_CHAT = 3;
    private static final int MENU_SHARE = 4;

    protected String rewardId;
    /**
     * Stays null until a cached or fetched object is shown. showError and onCreateOptionsMenu both
     * test it.
     */
    protected Serializable data;
    protected EmptyLayout mErrorLayout;
    /**
     * Holds the direction of the last setFavorite call, and the reply handler reads it. If two
     * calls in opposite directions overlap, both replies use the second direction.
     */
    private boolean favoriteWanted;

    protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (!isAdded()) {
                return;
            }
            Serializable result;
            try {
                // A parse failure shows the error only when nothing is on screen yet, so cached
                // data stays visible.
                result = parseBytes(responseBody);
            } catch (Exception e) {
                e.printStackTrace();
                showError();
                return;
            }
            // A null result is not cached but still replaces data, which switches the page to the
            // no-data state.
            updateView(result);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            if (isAdded()) {
                showError();
            }
        }
    };

    private final AsyncHttpResponseHandler favoriteHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (!isAdded()) {
                return;
            }
            // Decodes the body with the platform default charset. A reply that is not OK opens the
            // login screen when noLogin is true, and otherwise toasts the server's error message.
            Gson gson = new Gson();
            Result result = gson.fromJson(new String(responseBody),
                    Result.class);
            if (result.OK()) {
                // Adding uses the Favorite parsed from the reply. Removing looks up the local
                // Favorite by reward id.
                Favorite favorite = favoriteWanted
                        ? gson.fromJson(result.data, Favorite.class)
                        : Favorite.getByObjId(rewardId);
                onFavoriteChanged(favoriteWanted, favorite);
                BaseApplication.showToast(favoriteWanted ? "已收藏" : "已取消收藏");
            } else if (result.noLogin()) {
                Navigator.showLogin(getActivity());
            } else {
                BaseApplication.showToast(result.errorMessage);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            // This toast is shown even when the fragment is detached, unlike onSuccess, which
            // checks isAdded.
            BaseApplication.showToast("操作失败,请重试");
        }
    };

    protected abstract Serializable parseBytes(byte[] data) throws Exception;

    protected abstract String getCacheKey();

    /**
     * Sends the detail request with mHandler.
     */
    protected abstract void requestData();

    protected abstract int getDetailType();

    protected abstract String getContentJson();

    protected abstract String getOwnerId();

    protected abstract boolean isFavorite();

    protected abstract boolean isInvited();

    protected abstract void setInvited(boolean invited);

    protected abstract void onFavoriteChanged(boolean favorite, Favorite favoriteData);

    public abstract void applyForReward();

    public abstract void startChat();

    protected abstract String getShareTitle();

    protected abstract String getShareText();

    protected abstract String getShareUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments rewardId stays null, and it is passed on as null to the favorite
            // calls.
            rewardId = getArguments().getString("id");
        }
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
        initViews(view);
        initData();
        // Unlike BaseCacheableFragment, a cache hit does not skip the request. requestData runs in
        // both branches, so shown cached data is replaced when the reply arrives.
        Serializable cached = FileCache.readObject(getActivity(), getCacheKey());
        if (cached != null) {
            onDataLoaded(cached);
        } else {
            // With no cache the page shows the loading state until the reply arrives or showError
            // runs.
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        requestData();
        return view;
    }

    /**
     * Keeps the data and updates the error layout and the menu; subclasses bind their views
     * after calling it.
     */
    protected void onDataLoaded(Serializable data) {
        this.data = data;
        // null data shows the no-data state rather than the network error.
        mErrorLayout.setErrorType(data != null ? EmptyLayout.HIDE_LAYOUT : EmptyLayout.NODATA);
        // Rebuilds the menu so that the favorite and apply labels match the new data.
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Caches changed data and shows it again.
     */
    protected void updateView(Serializable data) {
        if (data != null) {
            // Only non-null data overwrites the cache, so a null reply leaves the previous copy
            // for the next visit.
            FileCache.saveObject(getActivity(), data, getCacheKey());
        }
        onDataLoaded(data);
    }

    private void showError() {
        // When data is already shown, a failed refresh leaves the page unchanged.
        if (data == null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Adds the reward to, or removes it from, the user's favorites on the server; the reply
     * reaches onFavoriteChanged.
     */
    public void setFavorite(boolean favorite) {
        favoriteWanted = favorite;
        // The login uid is sent as it is. If the server answers with noLogin, favoriteHandler
        // opens the login screen.
        String userId = AppContext.getInstance().getLoginUid();
        if (favorite) {
            // Adding sends the detail type and the content JSON. Removing needs only the user id
            // and the reward id.
            ServerApi.addFavorite(userId, rewardId, getDetailType(), getContentJson(),
                    favoriteHandler);
        } else {
            ServerApi.removeFavorite(userId, rewardId, favoriteHandler);
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getShareTitle());
        // The URL follows the share text after one space. For example, text "A" and url "u" give
        // "A u".
        intent.putExtra(Intent.EXTRA_TEXT, getShareText() + " " + getShareUrl());
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu stays empty until data is loaded. onDataLoaded invalidates it so that it is
        // rebuilt.
        if (data != null) {
            menu.add(0, MENU_FAVORITE, 0, isFavorite() ? "取消收藏" : "收藏");
            // The label follows isInvited, but selecting the item always calls applyForReward.
            menu.add(0, MENU_APPLY, 0, isInvited() ? "已申请" : "申请");
            menu.add(0, MENU_CHAT, 0, "聊天");
            menu.add(0, MENU_SHARE, 0, "分享");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_FAVORITE:
                // Toggles against the current isFavorite value. The change takes effect through
                // onFavoriteChanged once the server replies, not in this call.
                setFavorite(!isFavorite());
                return true;
            case MENU_APPLY:
                applyForReward();
                return true;
            case MENU_CHAT:
                startChat();
                return true;
            case MENU_SHARE:
                share();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
