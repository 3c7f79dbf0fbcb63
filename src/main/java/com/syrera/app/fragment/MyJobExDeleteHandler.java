/*
 * Handles the reply to deleting one job entry from MyJobExFragment. On a parsed OK result, the job
 * captured at construction is removed from the fragment's adapter and the list is refreshed. A
 * not-logged-in result opens login and finishes the activity, and other results toast the server
 * message. An HTTP failure toasts with the status code, and a parse exception shows a fixed toast
 * and stops.
 */
package com.syrera.app.fragment;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Resume;
import com.syrera.app.util.Navigator;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class MyJobExDeleteHandler extends AsyncHttpResponseHandler {
	MyJobExDeleteHandler(MyJobExFragment fragment, Resume.Job job) {
		this.fragment = fragment;
		this.job = job;
	}

	final MyJobExFragment fragment;
	/**
	 * The job is captured when the request is built, so the adapter removes that exact item once
	 * the server confirms.
	 */
	final Resume.Job job;

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						  Throwable error) {
		// The status code is appended to the message; a 500 reply ends the toast with "500".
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
			fragment.adapter.remove(job);
			// The adapter is refreshed right after the removal so the list redraws without the
			// deleted row.
			fragment.adapter.notifyDataSetChanged();
		} else if (result.noLogin()) {
			Navigator.showLogin(fragment.getActivity());
			fragment.getActivity().finish();
		} else {
			AppContext.showToast(result.getErrorMessage());
		}
	}
}
