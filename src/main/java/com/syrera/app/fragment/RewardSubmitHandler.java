/*
 * Handles the reply to submitting a reward from MyRewardEditFragment. On success it calls
 * finishWithReward without reading result.data, so the fragment finishes with the reward it
 * already holds. A not-logged-in reply opens login and closes the activity, while a parse error,
 * any other reply or a network failure toasts. Unlike RewardFetchHandler, it uses a plain Gson and
 * does not hide loading in onFinish.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class RewardSubmitHandler extends AsyncHttpResponseHandler{
    final MyRewardEditFragment fragment;
    RewardSubmitHandler(MyRewardEditFragment fragment){
        this.fragment=fragment;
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
            AppContext.showToast("网络故障");
            return;
        }
        if(result.OK()){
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
