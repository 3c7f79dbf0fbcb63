/*
 * Handles the reply to deleting one Reward from MyRewardFragment's list. On success it removes
 * that reward from the adapter and drops the cached list stored under "my_reward_key", so the
 * cached copy no longer holds the deleted item, then redraws the list. A not-logged-in reply opens
 * login and closes the activity; a parse error, any other reply or a network failure only toasts.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Reward;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class RewardDeleteHandler extends AsyncHttpResponseHandler{
    final MyRewardFragment fragment;
    final Reward reward;
    RewardDeleteHandler(MyRewardFragment fragment,Reward reward){
        this.fragment=fragment;
        this.reward=reward;
    }

    //finish
    @Override
    public void onFinish() {
        super.onFinish();
    }

    //success
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson=new Gson();
        Result result;
        try {
            result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
        } catch (Exception e) {
            AppContext.showToast("删除失败");
            return;
        }
        if(result.OK()) {
            // Each handler instance carries the Reward it was created for, and that item is the
            // one the adapter removes.
            fragment.mAdapter.remove(reward);
            CacheManager.remove("my_reward_key");
            fragment.mAdapter.notifyDataSetChanged();
        } else if(result.noLogin()){
            Navigator.showLogin(fragment.getActivity());
            fragment.getActivity().finish();
        } else{
            AppContext.showToast(result.getErrorMessage());
        }
    }

    //failure
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AppContext.showToast("网络繁忙,请稍后再试");
    }
}
