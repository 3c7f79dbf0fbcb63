/*
 * Handles the reply to saving one edited company field. On success only a toast is shown. A login
 * demand opens login and closes the page, and other replies show the server's error or a fixed
 * retry message.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Company;
import com.syrera.app.bean.Result;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to saving one edited field of the company.
 */
class UpdateCompanyCallback extends AsyncHttpResponseHandler {
	final MyCompanyFragment fragment;
	final Company company;

	UpdateCompanyCallback(MyCompanyFragment fragment, Company company) {
		this.fragment = fragment;
		this.company = company;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Gson gson = new Gson();
		Result result = null;
		try {
			result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
		}
		// Nothing is written locally on success; the change exists only on the server and in
		// whatever the fragment already holds.
		if (result != null && result.OK()) {
			AppContext.showToast("保存成功了");
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			// A null result means the body could not be read as Result JSON, and the fixed message
			// is used.
			AppContext.showToast(result != null ? result.getErrorMessage() : "保存失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}
}
