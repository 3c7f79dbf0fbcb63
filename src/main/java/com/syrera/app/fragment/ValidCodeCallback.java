/*
 * Relays login outcomes from LoginHelper to the resume import screen. A code image toggles the
 * fragment's code row, success hands the resume back to the calling activity and closes it, and
 * failure only shows the message.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.syrera.app.AppContext;
import com.syrera.app.bean.Resume;
import com.syrera.app.helper.LoginHelper;

/**
 * Shows the job website's valid code (its row only while one is asked) and returns the imported
 * resume under "resume".
 */
class ValidCodeCallback implements LoginHelper.Callback {
	final ResumeImportFragment fragment;

	ValidCodeCallback(ResumeImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onValidCode(Bitmap image) {
		// A null image hides the row, so passing null clears an earlier challenge from view.
		fragment.mRlValidCode.setVisibility(image == null ? View.GONE : View.VISIBLE);
		fragment.mIvValidCode.setImageBitmap(image);
	}

	@Override
	public void onSuccess(Resume resume) {
		fragment.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("resume", resume));
		fragment.getActivity().finish();
	}

	@Override
	public void onFailure(String message) {
		AppContext.showToast(message);
	}
}
