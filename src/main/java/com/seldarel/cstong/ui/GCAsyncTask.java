/*
 * AsyncTask base that tells an optional adapter listener when loading starts, before the
 * background work, and when it completes, after it, passing null both times.
 */
package com.seldarel.cstong.ui;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 开始和结束时通知加载监听者的 AsyncTask
 */
public abstract class GCAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private NetmemAdapter.OnAdapterLoadListener mLoadListener;

	public GCAsyncTask(Context context, NetmemAdapter.OnAdapterLoadListener listener) {
		mLoadListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mLoadListener != null) {
			mLoadListener.onAdapterLoadStart(null);
		}
	}

	/**
	 * Subclasses that override onPreExecute or onPostExecute must call super to keep these
	 * notifications.
	 */
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (mLoadListener != null) {
			mLoadListener.onAdapterLoadComplete(null);
		}
	}
}
