/*
 * Completes refusing a friend request once the server confirms it. Only an OK Result marks the
 * operation with operationId as rejected locally and refreshes the fragment's list. A transport
 * failure, an undecodable or empty body, or a non-OK Result shows the retry toast and leaves local
 * data untouched.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.FriendOperation;
import com.syrera.app.bean.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class FriendRejectHandler extends AsyncHttpResponseHandler {
  final FriendOperationFragment fragment;
  final long operationId;

  FriendRejectHandler(FriendOperationFragment fragment, long operationId) {
    this.fragment = fragment;
    this.operationId = operationId;
  }

  @Override
  public void onFailure(int statusCode,Header[] headers, byte[] responseBody,Throwable error) {
    AppContext.showToast("操作失败,请重试");
    return;
  }

  @Override
  public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
    Gson gson = new Gson();
    Result result = null;
    try{
      result = gson.fromJson(new String(responseBody,"utf-8"), Result.class);
    }catch (Exception e){

    }
    if(result == null || !result.OK()){
      AppContext.showToast("操作失败,请重试");
      return ;
    }
    //操作成功
    FriendOperation.reject(operationId);
    //刷新界面
    fragment.adapter.notifyDataSetChanged();
  }
}
