/*
 * Reads the reply to closing an invite with a reason. On success it does not reload the invite. It
 * writes the closed state into the fragment's invite object and redraws from it. A login demand
 * opens login and closes the page, and any other reply shows a toast.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to closing the invite with a reason; on OK the invite shows as closed by the current user.
 */
class InviteActionHandler extends AsyncHttpResponseHandler {
	final InviteDetailFragment fragment;
	/**
	 * The close reason the user typed; it is copied into the invite only when the server accepts
	 * it.
	 */
	final String text;

	InviteActionHandler(InviteDetailFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Result result = null;
		try {
			result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			// All four fields are set before refreshInvite, so the redraw shows status, reason,
			// closer and time together. The closer is the logged-in user's nickname and the time
			// is the phone's current time, not a value from the server.
			fragment.invite.status = Invite.STATUS_CLOSE;
			fragment.invite.closeReason = text;
			fragment.invite.closeMan = AppContext.getInstance().getLoginUser().nickName;
			fragment.invite.closeTime = StringUtils2.getCurrentTime();
			fragment.refreshInvite();
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			// The detail page is closed after login opens, so it is not left showing stale data.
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
