/*
 * HTTP reply handler for an avatar upload. It parses the body as a Result and, on OK, decodes data
 * into a User and passes it to setUser. A login-expired reply opens the login screen and closes
 * the activity. Any other reply, or a network failure, shows a toast, and onFinish hides the
 * loading indicator in every case.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.User;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to the avatar upload of the file at path; data is the updated user.
 */
class AvatarUploadCallback extends AsyncHttpResponseHandler {
	final MyUserCenterFragment fragment;
	final String path;

	AvatarUploadCallback(MyUserCenterFragment fragment, String path) {
		this.fragment = fragment;
		this.path = path;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Gson gson = User.createGson();
		Result result = null;
		try {
			// A body that fails to decode leaves result null, which falls through to the generic
			// failure toast.
			result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			fragment.setUser(gson.fromJson(result.data, User.class));
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result != null ? result.getErrorMessage() : "头像上传失败");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("头像上传失败" + statusCode);
	}

	@Override
	public void onFinish() {
		fragment.hideLoading();
	}
}
