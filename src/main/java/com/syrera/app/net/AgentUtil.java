/*
 * Composes the User-Agent string from the app's package info, the build fields and the install id.
 */
package com.syrera.app.net;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.syrera.app.AppContext;

/**
 * Builds the User-Agent sent with every request: app version, Android version, device model and
 * the app's unique install id.
 */
public class AgentUtil {

    public static String getAgent(AppContext app) {
        PackageInfo info = app.getPackageInfo();
        // Produces the form syrera/versionName_versionCode (Android release; manufacturer model;
        // unique id), with the parts joined in exactly this order.
        return "syrera/" + info.versionName + "_" + info.versionCode + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + " " + Build.MODEL + "; " + app.getUniqueId() + ")";
    }
}
