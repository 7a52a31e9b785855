/*
 * Shows short toasts from a string or a string resource and skips silently when no context is
 * given; the resource form resolves the text, then delegates.
 */
package com.cc.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUitls {

	// context 为空时（如后台线程中的校验）不提示
	public static void toastMessage(String msg, Context context) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void toastMessage(int resId, Context context) {
		if (context != null) {
			toastMessage(context.getString(resId), context);
		}
	}
}
