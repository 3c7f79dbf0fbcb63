/*
 * Handles the server reply to adding a dispute. A transport failure shows the status code, and an
 * unreadable body shows a network fault toast. A decoded Result either finishes the fragment with
 * a result, sends the user to the login screen, or shows the server's error message. onFinish runs
 * after either outcome, so the fragment's loading indicator is always hidden.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class DisputeAddResponseHandler extends AsyncHttpResponseHandler {
  final DisputeAddFragment fragment;

  DisputeAddResponseHandler(DisputeAddFragment fragment) {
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
      result = gson.fromJson(new String(responseBody,"utf-8"), Result.class);
    }catch (Exception e){
      AppContext.showToast("网络故障");
      return;
    }
    if (result.OK()) {
      fragment.finishWithResult();
    }else if(result.noLogin()){
      // The login screen is opened with the current activity as context before that activity is
      // finished.
      Navigator.showLogin(fragment.getActivity());
      fragment.getActivity().finish();
    }else{
      AppContext.showToast(result.getErrorMessage());
    }
  }

  @Override
  public void onFinish() {
    super.onFinish();
    fragment.hideLoading();
  }

}
