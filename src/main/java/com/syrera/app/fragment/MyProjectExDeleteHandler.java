/*
 * Handles the reply to deleting one project entry. On a parsed OK result, the project captured at
 * construction is removed from the adapter held in a static field of MyProjectExFragment, and the
 * list is refreshed. A not-logged-in result opens login and finishes the activity. Other results
 * toast the server message. HTTP failures toast the status code, and parse exceptions show a fixed
 * toast and return.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Resume;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class MyProjectExDeleteHandler extends AsyncHttpResponseHandler {
	MyProjectExDeleteHandler(MyProjectExFragment fragment, Resume.Project project) {
		this.fragment = fragment;
		this.project = project;
	}

	final MyProjectExFragment fragment;
	final Resume.Project project;

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						  Throwable error) {
		AppContext.showToast("网络出错" + statusCode);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Gson gson = new Gson();
		Result result;
		try {
			result = gson.fromJson(new String(responseBody, "utf-8"), Result.class);
		} catch (Exception e) {
			AppContext.showToast("网络故障");
			return;
		}
		if (result.OK()) {
			// adapter is reached through the class, not through the fragment field, so this change
			// applies to the single adapter shared by the class.
			MyProjectExFragment.adapter.remove(project);
			MyProjectExFragment.adapter.notifyDataSetChanged();
		} else if (result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result.getErrorMessage());
		}
	}
}
