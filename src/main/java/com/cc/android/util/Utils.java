/*
 * Small string and date helpers.
 */
package com.cc.android.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static boolean isEmpty(String str) {
		// Only null or zero length counts as empty; whitespace-only text does not.
		return str == null || str.length() == 0;
	}

	@SuppressLint("SimpleDateFormat") public static String formatDate(long millis, String pattern) {
		// Builds a new formatter per call, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
