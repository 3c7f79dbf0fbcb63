/*
 * Handles the server reply to a request sent from AssureAddFragment, and shares that fragment's
 * submit button, loading view and empty layout. A parsed OK reply toasts a confirmation and calls
 * finishWithResult. Transport failures and rejected replies toast and re-enable the button so the
 * user can retry. onFinish hides the loading view after either path.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.ui.empty.EmptyLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class AssureSubmitHandler extends AsyncHttpResponseHandler{
    final AssureAddFragment fragment;
    AssureSubmitHandler(AssureAddFragment f){
        this.fragment=f;
    }

    //failure
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AppContext.showToast("系统繁忙,请稍后再试");
        fragment.bSubmit.setEnabled(true);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.hideLoading();
    }

    //success
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
        Gson gson=new Gson();
        Result result = null;
        // A body that fails to decode or parse leaves result null, which drops into the last
        // branch and shows the generic system-busy toast.
        try {
            result=gson.fromJson(new String(responseBody,"utf-8"),Result.class);
        } catch (Exception e) {

        }
        if(result!=null&&result.OK()){
            AppContext.showToast("取消担保金申请已提交");
            fragment.finishWithResult();
        }else if(result!=null&&result.noLogin()){
            fragment.emptyLayout.setErrorType(EmptyLayout.NO_LOGIN); //need to login
        }else {
            AppContext.showToast(result!=null?result.errorMessage:"系统繁忙,请稍后再试");
            // Only the failure paths re-enable the button, so it stays disabled while the login
            // state is shown.
            fragment.bSubmit.setEnabled(true);
        }
    }
}
