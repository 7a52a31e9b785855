/*
 * Downloads one URL into a local file, either synchronously through download or on a worker thread
 * through downloadAsyn. Progress compares the file's size on disk with the server's
 * Content-Length. A volatile stop flag lets another thread end the copy loop early.
 */
package com.cc.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

	public interface OnDownloadTaskCompleted {
		public void onDownloadTaskCompleted(DownloadTask task);
	}

	public interface OnDownloadTaskFailed {
		public void onDownloadTaskFailed(DownloadTask task);
	}

	private String mFileUrl;
	private File mLocFile;

	private boolean mFailed;
	/**
	 * Starts as true; download clears it while running, so an overlapping call returns at once.
	 */
	private boolean mTaskFinish = true;
	private volatile boolean mStop;
	private long mFileLength;

	public DownloadTask(String fileUrl, File locFile) {
		mFileUrl = fileUrl;
		mLocFile = locFile;
		mFailed = false;
	}

	public String getFileUrl() {
		return mFileUrl;
	}

	public File getLocFile() {
		return mLocFile;
	}

	public int getProgress() {
		// This is the percentage of the expected length already on disk, truncated: 5,000 of
		// 20,000 bytes gives 25. It returns 0 while the file is missing or the expected length is
		// 0.
		return (mLocFile.exists() && mFileLength != 0) ? (int) ((mLocFile.length() * 100.0 / mFileLength)) : 0;
	}

	public boolean isFailed() {
		return mFailed;
	}

	public void stop() {
		mStop = true;
	}

	public void download() {
		if (!mTaskFinish) {
			return;
		}
		mTaskFinish = false;
		mFailed = false;
		try {
			if (!mLocFile.getParentFile().exists()) {
				mLocFile.getParentFile().mkdirs();
			}
			if (mLocFile.exists()) {
				// Starting from an empty file keeps progress at 0 and lets the append-mode stream
				// below write the body from the start.
				mLocFile.delete();
			}
			mLocFile.createNewFile();
			URL url = new URL(mFileUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			mFileLength = conn.getContentLength();
			InputStream inStream = conn.getInputStream();
			OutputStream outStream = new FileOutputStream(mLocFile, true);
			byte[] buffer = new byte[1024 * 10];
			int tempLen;
			Log.v("DownloadTask", "content len: " + mFileLength + "; file length: " + mLocFile.length());
			// mStop is checked before each read, so stop() leaves a partial file without marking
			// the task failed.
			while (!mStop && (tempLen = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, tempLen);
			}
			// 没有 Content-Length 时以下载完的文件长度计
			if (mFileLength < 0 && !mStop) {
				mFileLength = mLocFile.length();
			}
			inStream.close();
			outStream.flush();
			outStream.close();
			conn.disconnect();
		}
		catch (Exception e) {
			mFailed = true;
		}
		mTaskFinish = true;
	}

	public void restart() {
		mStop = false;
		download();
	}

	/**
	 * The Handler binds to the calling thread's Looper, so call this from a thread that has one,
	 * usually the main thread; the listeners run there. If the task was stopped, neither listener
	 * runs. Otherwise completion requires no failure and progress of exactly 100.
	 */
	public void downloadAsyn(final Context context, final OnDownloadTaskCompleted comleteListener,
			final OnDownloadTaskFailed failListener) {
		mStop = false;
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (mLocFile.exists()) {
					Uri uri = Uri.fromFile(mLocFile);
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				}
				if (!mStop) {
					if (!mFailed && getProgress() == 100) {
						if(comleteListener!= null)
						comleteListener.onDownloadTaskCompleted(DownloadTask.this);
					} else {
						if(failListener != null)
						failListener.onDownloadTaskFailed(DownloadTask.this);
					}
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				download();
				handler.post(runnable);
			};
		}.start();
	}
}
