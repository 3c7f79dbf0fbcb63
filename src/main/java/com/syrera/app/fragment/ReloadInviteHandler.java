/*
 * Handles the reply to an invite change made on the server. On success the fragment's invite view
 * and its data are both refreshed. A login demand opens login and closes the page. Any other
 * reply, including one that cannot be parsed, shows a toast.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to a change of the invite's state made on the server (accept, join); on OK the invite is
 * loaded again.
 */
class ReloadInviteHandler extends AsyncHttpResponseHandler {
	final InviteDetailFragment fragment;

	ReloadInviteHandler(InviteDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Result result = null;
		try {
			result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			// Both refresh methods are called on success, refreshInvite first and then refresh.
			fragment.refreshInvite();
			fragment.refresh();
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result != null ? result.getErrorMessage() : "操作失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}
}
