/*
 * checkUpdate starts an asynchronous request, and its handler decides what happens. A parsed
 * Update whose versionCode is higher than the installed one leads to showUpdate. Any other outcome
 * only shows a toast, and only for a manual check. The context is held for the whole request, so
 * showUpdate skips an activity that is already finishing.
 */
package com.syrera.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.AppContext;
import com.syrera.app.api.ServerApi;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Update;

import cz.msebera.android.httpclient.Header;

/**
 * Asks the server for the latest version and offers a newer one in a dialog whose button opens
 * the download link. A manual check also tells when the app is up to date or the check failed.
 */
public class AppUpdater {

	private final Context context;
	private final boolean manual;

	public AppUpdater(Context context, boolean manual) {
		this.context = context;
		this.manual = manual;
	}

	public void checkUpdate() {
		ServerApi.checkUpdate(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				Update update = null;
				// Parses in two steps: first the Result envelope, then its data as an Update. A
				// non-OK result, a parse error or a null body all leave update null.
				try {
					Gson gson = new Gson();
					Result result = gson.fromJson(new String(body, "utf-8"), Result.class);
					if (result != null && result.OK())
						update = gson.fromJson(result.data, Update.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example: a server versionCode of 12 against an installed 11 shows the dialog. 11
				// against 11 on a manual check toasts that the app is current. A null update
				// toasts that the check failed.
				if (update != null && update.versionCode > NetworkUtils.getVersionCode())
					showUpdate(update);
				else if (manual)
					AppContext.showToast(update != null ? "已经是最新版本了" : "检查更新失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// Silent checks, such as the one UpdateCheckRunnable runs, say nothing when the
				// network fails.
				if (manual)
					AppContext.showToast("检查更新失败");
			}
		});
	}

	private void showUpdate(final Update update) {
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		// A focused update makes the dialog non-cancelable and gets no "later" button below, so
		// the download button is the only way out.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + update.versionName)
				.setMessage(update.updateLog)
				.setCancelable(!update.focused)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens downloadUrl in whatever app handles ACTION_VIEW for it; the dialog
						// then closes, as it does for any AlertDialog button.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl)));
					}
				});
		if (!update.focused)
			builder.setNegativeButton("以后再说", null);
		builder.show();
	}
}
