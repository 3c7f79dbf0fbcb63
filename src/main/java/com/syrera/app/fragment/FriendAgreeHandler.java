/*
 * Completes accepting a friend request once the server confirms it. The Result's data is decoded
 * as a Friend and stored locally as a friend. The operation with operationId is then marked
 * agreed, and the fragment's list adapter is told to redraw. Transport failures, undecodable
 * bodies and non-OK results all end in the same retry toast with no local change.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.FriendOperation;
import com.syrera.app.bean.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class FriendAgreeHandler extends AsyncHttpResponseHandler {
  final FriendOperationFragment fragment;
  /**
   * Id of the local friend-request record that is marked agreed on success.
   */
  final long operationId;

  FriendAgreeHandler(FriendOperationFragment fragment, long operationId) {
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
    //操作成功,本地存储用户
    Friend f = gson.fromJson(result.data, Friend.class);
    // If data does not decode to a Friend, nothing is stored, the operation stays unchanged and no
    // toast appears.
    if(f != null){
      // friendType is set to TYPE_FRIEND before the friend is stored.
      f.friendType = Friend.TYPE_FRIEND;
      Friend.addOrUpdate(f);
      FriendOperation.agreed(operationId);
      AppContext.showToast("添加好友成功了");
      // The redraw comes after both local writes, so the list shows the updated state.
      fragment.adapter.notifyDataSetChanged();
    }
  }
}
