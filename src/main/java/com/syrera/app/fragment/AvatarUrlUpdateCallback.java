/*
 * Handles the reply to choosing a built-in avatar; the reply's data is not read. On OK the url
 * given at construction is written into the fragment's user, which setUser then shows again. An
 * expired login goes to the login screen and finishes the activity; other errors show a toast.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to setting a built-in avatar url; on OK the user shows it.
 */
class AvatarUrlUpdateCallback extends AsyncHttpResponseHandler {
	final MyUserCenterFragment fragment;
	final String url;

	AvatarUrlUpdateCallback(MyUserCenterFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Result result = null;
		try {
			result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			// The fragment's user object is changed in place, so the same instance is passed back
			// to setUser.
			fragment.user.avatar = url;
			fragment.setUser(fragment.user);
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result != null ? result.getErrorMessage() : "头像设置失败");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("头像设置失败" + statusCode);
	}
}
