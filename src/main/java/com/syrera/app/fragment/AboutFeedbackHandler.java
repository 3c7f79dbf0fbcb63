package com.syrera.app.fragment;

import com.syrera.app.AppContext;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Result of sending feedback. Any success status counts, without reading the body.
 */
class AboutFeedbackHandler extends AsyncHttpResponseHandler {
  final AboutFragment fragment;

  AboutFeedbackHandler(AboutFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
    AppContext.showToast("已收到你的建议，谢谢");
    // The feedback screen closes only on success. On failure the user stays on it and can resend.
    // A user who has already left it has nothing to close.
    if (fragment.getActivity() != null) {
      fragment.getActivity().finish();
    }
  }

  @Override
  public void onFailure(int statusCode,Header[] headers, byte[] responseBody,Throwable error) {
    AppContext.showToast("网络异常，请稍后重试");
  }

}
