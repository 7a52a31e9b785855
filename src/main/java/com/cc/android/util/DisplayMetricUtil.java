/*
 * Reads screen metrics from the context's resources. convertDP2PX truncates the scaled value, so 3
 * dp at density 1.5 gives 4 px, not 4.5.
 */
package com.cc.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayMetricUtil {
	
	public static int convertDP2PX(Context context, int sizeDP) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (sizeDP * dm.density);
	}
 
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
 
}
