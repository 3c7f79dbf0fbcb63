/*
 * Reports the outcome of a request for a password-reset verification code as toasts. A transport
 * failure shows the status code, and an undecodable body shows a network fault message. A decoded
 * Result shows the sent message only when it is non-null and OK; otherwise it shows the
 * send-failed message.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class ForgetPwdCodeHandler extends AsyncHttpResponseHandler {
  final ForgetPwdFragment fragment;

  ForgetPwdCodeHandler(ForgetPwdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(int statusCode,Header[] headers, byte[] responseBody,Throwable error) {
    AppContext.showToast("网络出错"+statusCode);
  }

  @Override
  public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
    Gson gson = new Gson();
    Result result;
    try{
      result = gson.fromJson(new String(responseBody,"utf-8"), Result.class);
    }catch (Exception e){
      AppContext.showToast("网络故障");
      return;
    }
    // Gson returns null for an empty body, so the null check routes that case to the send-failed
    // toast.
    if(result != null && result.OK()){
      AppContext.showToast("验证码已发送到您的手机");
    }else{
      AppContext.showToast("验证码发送失败");
    }
  }

  @Override
  public void onFinish() {
    super.onFinish();
  }
}
