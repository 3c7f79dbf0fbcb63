/*
 * Handles the reply to a resume request from MyResumeFragment that expects no data back. Success
 * clears the fragment's resultChanged flag and toasts. A not-logged-in reply opens login and
 * closes the activity, and other replies or network failures toast. Unlike ResumeSaveHandler, it
 * reads nothing from result.data.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class ResumeSwitchHandler extends AsyncHttpResponseHandler{
    final MyResumeFragment fragment;
    ResumeSwitchHandler(MyResumeFragment fragment){
        this.fragment=fragment;
    }

    //success
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Gson gson=new Gson();
        Result result;
        try {
            result=gson.fromJson(new String(responseBody,"utf-8"), Result.class);
        } catch (Exception e) {
            AppContext.showToast("网络故障");
            return;
        }
        if(result.OK()) {
            // Clearing resultChanged marks the change as stored on the server, so the fragment no
            // longer counts it as pending.
            fragment.resultChanged=false;
            AppContext.showToast("保存成功了");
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
