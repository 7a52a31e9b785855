/*
 * Decodes image files into Drawables and keeps each successful result in a static map keyed by
 * path, which is never cleared. Failed decodes return null and are retried on the next call.
 */
package com.cc.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class ImageUtils {
	private final static HashMap<String, Drawable> mMemCache = new HashMap<String, Drawable>();

	public static Drawable getDrawable(Resources res, String imagePath) {
		Drawable dr = mMemCache.get(imagePath);
		if (dr == null) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inTargetDensity = res.getDisplayMetrics().densityDpi;
				opt.inScaled = true;
				// An inDensity 1.2 times the target makes the decoder scale by 1/1.2, so a 1200 px
				// wide file decodes to 1000 px.
				opt.inDensity = (int) (opt.inTargetDensity * 1.2d);
				Bitmap bmp = BitmapFactory.decodeFile(imagePath, opt);
				if (bmp != null) {
					dr = new BitmapDrawable(res, bmp);
					mMemCache.put(imagePath, dr);
				}
			}
			catch (Exception e) {
				dr = null;
			}
		}
		return dr;
	}
}
