/*
 * Handles the reply to a password reset. An OK Result confirms the change, opens the login screen
 * and closes the current activity. Every other case shows a toast and leaves the user on the
 * screen.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class ForgetPwdResetHandler extends AsyncHttpResponseHandler {
  final ForgetPwdFragment fragment;

  ForgetPwdResetHandler(ForgetPwdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(int statusCode,Header[] headers, byte[] responseBody,Throwable error) {
    AppContext.showToast("网络出错"+statusCode);
  }

  @Override
  public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
    Gson gson = new Gson();
    Result result = null;
    try{
      // A decoding error is swallowed here: result stays null and falls through to the fixed
      // network-fault toast below.
      result = gson.fromJson(new String(responseBody,"utf-8"), Result.class);
    }catch (Exception e){

    }
    if(result != null && result.OK()){
      // 修改密码成功后，再登录
      AppContext.showToast("密码修改成功");
      Navigator.showLogin(fragment.getActivity());
      fragment.getActivity().finish();
      // Returning here keeps the error toast below from showing after a successful reset.
      return;
    }
    // The Result's errorMessage field is shown when a body was decoded but is not OK.
    AppContext.showToast(result != null ? result.errorMessage : "网络故障");
    return ;
  }

  @Override
  public void onFinish() {
    super.onFinish();
  }
}
