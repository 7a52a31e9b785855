/*
 * A list adapter over the members held by a NetMemManager that fetches the next page in the
 * background once the last row is drawn. loadMore starts a LoadDataTask unless the manager reports
 * everything fetched. The task runs loadNexts off the UI thread, then addNexts and
 * notifyDataSetChanged on it to publish the page. mLoading keeps a second task from loading while
 * one runs, and the listener hears each start and completion; subclasses build rows in
 * makeConverView.
 */
package com.seldarel.cstong.ui;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldarel.cstong.mode.NetMemManager;

import java.io.Serializable;

public abstract class NetmemAdapter<T extends Serializable> extends BaseAdapter {

	private NetMemManager<T> mManager;
	private OnAdapterLoadListener mLoadListener;
	private boolean mLoading;

	public NetmemAdapter(NetMemManager<T> manager, OnAdapterLoadListener listener) {
		mManager = manager;
		mLoadListener = listener;
	}

	public NetMemManager<T> getManager() {
		return mManager;
	}
	
	protected boolean loadNexts() throws Exception {
		return mManager.loadNexts();
	}

	protected void addNexts() {
		mManager.addNexts();
	}

	public boolean hasGotAll() {
		return mManager.hasGotAll();
	}

	@Override
	public int getCount() {
		return mManager.getAllMembers().size();
	}

	@Override
	public T getItem(int position) {
		return mManager.getAllMembers().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public abstract View makeConverView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = makeConverView(position, convertView, parent);
		// Drawing the last row pulls the next page; with 20 items, position 19 calls loadMore.
		if (position == getCount() - 1) {
			loadMore();
		}
		return view;
	}
	
	public void setOnAdapterLoadListener(OnAdapterLoadListener listener) {
		mLoadListener = listener;
	}
	
	/**
	 * Clearing and notifying first empties the list on screen before the first page is fetched
	 * again.
	 */
	public void refresh() {
		mManager.clear();
		notifyDataSetChanged();
		loadMore();
	}
	
	public void loadMore() {
		if (!hasGotAll()) {
			new LoadDataTask().execute();
		} else {
			// With everything loaded, the listener gets a completion with no matching start.
			if (mLoadListener != null)
				mLoadListener.onAdapterLoadComplete(this);
		}
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// A task cancelled here gets onCancelled instead of onPostExecute, so mLoading and the
			// completion callback stay with the task already running.
			if( mLoading ) {
				cancel(true);
			} else {
				if (mLoadListener != null)
					mLoadListener.onAdapterLoadStart(NetmemAdapter.this);
				mLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// 最多尝试 5 次
			for (int i = 0; i < 5; i++) {
				try {
					// Any exception is dropped and the fetch retried at once; false comes back
					// only after the fifth failure.
					return loadNexts();
				} catch (Exception e) {
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// 失败时数据未变，不重绘，以免最后一项再次触发加载
			if (result) {
				addNexts();
				notifyDataSetChanged();
			}
			if (mLoadListener != null)
				mLoadListener.onAdapterLoadComplete(NetmemAdapter.this);
			mLoading = false;
		}
	}
	
	public interface OnAdapterLoadListener {
		public void onAdapterLoadStart(NetmemAdapter<?> adapter);
		public void onAdapterLoadComplete(NetmemAdapter<?> adapter);
	}
}
