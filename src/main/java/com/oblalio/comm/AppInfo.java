/*
 * Reads the running package's version code, version name and app id through the context handed to
 * setContext. setContext must be called before any getter. Each getter returns its default when
 * the package lookup throws NameNotFoundException.
 */
package com.oblalio.comm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public final class AppInfo {
	
	private static Context context;
	
	public static void setContext(Context context) {
		AppInfo.context = context;
	}
	
	static int getVersionCode() {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch(NameNotFoundException nextException) {}
		return versionCode;
	}
	
	static String getVersionName() {
		String versionName = "0.0.0";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch(NameNotFoundException nextException) {}
		return versionName;
	}
	
	static String getAppId() {
		// Returned unchanged only when the lookup throws; otherwise the "app_id" metadata value
		// replaces it.
		String appId = "88888888";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			appId = applicationInfo.metaData.getString("app_id");
			// Drops the first character, so a stored "x12345" returns "12345".
			appId = appId.substring(1, appId.length());
		} catch(NameNotFoundException nextException) {}
		return appId;
	}

}
