/*
 * Static helpers that read device and package details: model, Android ID, OS release, locale
 * language, the app's version name and one meta-data string from its manifest.
 */
package com.cc.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class ApkUtils {

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getMetaValue(Context context, String name) {
		String value = "";
		// Any failure, including a missing meta-data bundle, is swallowed and leaves the empty
		// default; a missing key yields null from getString.
		try {
			value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		}
		catch (Exception e) {
		}
		return value;
	}

	public static String getVersion(Context context) {
		String version = "";
		// A failed lookup returns the empty string instead of throwing.
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e) {
		}
		return version;
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getLang(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}
}
