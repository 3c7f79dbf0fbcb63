/*
 * Thin static wrappers over Android system services and the app's package info. Network state
 * comes from the application-wide AppContext, keyboard calls use the given view's own context, and
 * sizes use the system display metrics. No state is kept between calls.
 */
package com.syrera.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syrera.app.AppContext;

/**
 * Connectivity, screen, keyboard and version helpers.
 */
public class NetworkUtils {

	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// offline here.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static DisplayMetrics getDisplayMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public static float dpToPixel(float dp) {
		// Resources.getSystem() gives the whole device's metrics, not the app's resources; at
		// density 2.0, 8 dp becomes 16 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
	}

	public static void showKeyboard(View view) {
		// Focus comes first, because showSoftInput acts on the view that has focus.
		view.requestFocus();
		inputMethods(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(View view) {
		inputMethods(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private static InputMethodManager inputMethods(View view) {
		return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** The version name shown to the user. */
	public static String getVersionName() {
		return AppContext.getInstance().getPackageInfo().versionName;
	}

	public static int getVersionCode() {
		return AppContext.getInstance().getPackageInfo().versionCode;
	}
}
