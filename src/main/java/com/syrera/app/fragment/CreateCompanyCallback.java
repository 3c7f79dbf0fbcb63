/*
 * Parses the reply to creating a company. On OK it copies the new id from data into the company
 * object the fragment filled in, then marks the logged-in user as having a company and saves that
 * user. After that it shows the company and a toast. An expired login goes to the login screen;
 * other errors and network failures show a toast.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Company;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.User;
import com.syrera.app.util.Navigator;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to creating the company; data is the saved company (with its id), and the user now has one.
 */
class CreateCompanyCallback extends AsyncHttpResponseHandler {
	final MyCompanyFragment fragment;
	final Company company;

	CreateCompanyCallback(MyCompanyFragment fragment, Company company) {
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
		if (result != null && result.OK()) {
			// Only the id is taken from data; the rest of the shown company comes from the local
			// object.
			Company saved = gson.fromJson(result.data, Company.class);
			company.id = saved.id;
			User user = AppContext.getInstance().getLoginUser();
			user.hasCompany = true;
			// Saving the user stores hasCompany, so later reads of the login user see it.
			AppContext.getInstance().saveUser(user);
			fragment.showCompany(company);
			AppContext.showToast("保存成功了");
		} else if (result != null && result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result != null ? result.getErrorMessage() : "保存失败,请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}
}
