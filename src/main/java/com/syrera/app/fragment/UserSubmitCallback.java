/*
 * Handles the reply to the first save of the user's base info. On success it marks the user as
 * having base info, turns off the fragment's options menu, and stores the user locally. A login
 * demand opens login and closes the page.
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
 * Reply to submitting the base info; on OK the user has base info and later edits are sent one by one.
 */
class UserSubmitCallback extends AsyncHttpResponseHandler {
	final MyInformationBaseFragment fragment;
	/**
	 * The user object is changed and saved only when the server accepts.
	 */
	final User user;

	UserSubmitCallback(MyInformationBaseFragment fragment, User user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Result result = null;
		try {
			result = new Gson().fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		if (result != null && result.OK()) {
			// Set before saveUser so the stored copy already carries the flag.
			user.hasBaseInfo = true;
			// Turning off the options menu removes the save action from the menu after the first
			// successful save.
			fragment.setHasOptionsMenu(false);
			AppContext.showToast("保存成功了");
			AppContext.getInstance().saveUser(user);
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			// A reply that could not be parsed gives null, and the fixed retry message is shown.
			AppContext.showToast(result != null ? result.getErrorMessage() : "保存失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}
}
