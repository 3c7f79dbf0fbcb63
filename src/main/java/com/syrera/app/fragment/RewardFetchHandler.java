/*
 * Loads a Reward for MyRewardEditFragment from the server reply. It parses with the Gson from
 * Reward.createGson, so both the Result wrapper and the nested data use Reward's Gson settings. On
 * success it stores the reward on the fragment and calls finishWithReward. A not-logged-in reply
 * opens login and closes the activity, and other replies or failures toast. onFinish hides the
 * loading view whatever the outcome.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Reward;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class RewardFetchHandler extends AsyncHttpResponseHandler{
    final MyRewardEditFragment fragment;
    RewardFetchHandler(MyRewardEditFragment fragment){
        this.fragment=fragment;
    }

    //finish
    @Override
    public void onFinish() {
        super.onFinish();
        fragment.hideLoading();
    }

    //success
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson=Reward.createGson();
        Result result;
        try {
            result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
        } catch (Exception e) {
            AppContext.showToast("网络故障");
            return;
        }
        if(result.OK()){
            // fragment.reward is assigned first, so finishWithReward runs with the fetched reward
            // in that field.
            fragment.reward=gson.fromJson(result.data,Reward.class);
            fragment.finishWithReward();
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
        AppContext.showToast("网络出错"+statusCode);
    }
}
