/*
 * Shows network images in ImageViews through two cache levels: an in-memory LRU of decoded bitmaps
 * keyed by URL, and files in an images folder under the app cache dir, each named by the MD5 of
 * its URL. displayImage sets the optional placeholder, then uses a memory hit directly or starts a
 * LoadImageTask. That task downloads the file only when it is absent, decodes it off the main
 * thread and, back on the main thread, stores the bitmap and sets the view. clear empties both
 * levels.
 */
package com.cc.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.cc.android.util.DownloadTask;
import com.cc.android.util.HashUtils;
import com.cc.android.util.Utils;

import java.io.File;

/**
 * 图片缓存：内存和磁盘两级，网络图片在后台线程加载
 */
public class ImageCache {

	/**
	 * The budget is one eighth of the max heap in bytes, and sizeOf counts each bitmap's byte
	 * size, so a 256 MB heap allows about 32 MB of bitmaps.
	 */
	private static LruCache<String, Bitmap> mMemCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static File mCacheDir;

	public static void displayImage(String url, ImageView view) {
		displayImage(url, view, 0);
	}

	public static void displayImage(String url, ImageView view, int defaultResId) {
		if (defaultResId != 0) {
			view.setImageResource(defaultResId);
		}
		if (Utils.isEmpty(url)) {
			return;
		}
		// This is recomputed on every call, so clear can only delete files after at least one
		// display has set it.
		mCacheDir = new File(view.getContext().getCacheDir(), "images");
		Bitmap bitmap = mMemCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			new LoadImageTask(url, view).execute();
		}
	}

	public static void clear() {
		mMemCache.evictAll();
		File[] files = mCacheDir == null ? null : mCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private static class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
		private String mUrl;
		private ImageView mView;

		public LoadImageTask(String url, ImageView view) {
			mUrl = url;
			mView = view;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			File file = new File(mCacheDir, HashUtils.getMD5(mUrl));
			if (!file.exists()) {
				DownloadTask task = new DownloadTask(mUrl, file);
				task.download();
				if (task.isFailed()) {
					// Removes any partial file so a later attempt downloads again instead of
					// decoding it.
					file.delete();
					return null;
				}
			}
			return BitmapFactory.decodeFile(file.getPath());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap, from a failed download or an undecodable file, leaves the placeholder
			// in place.
			if (result != null) {
				mMemCache.put(mUrl, result);
				mView.setImageBitmap(result);
			}
		}
	}
}
