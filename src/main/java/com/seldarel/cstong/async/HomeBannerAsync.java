/*
 * Loads one home-screen content block in the background, then broadcasts an intent so listeners
 * can refresh. The constructor's id picks both the HomeBlockContentManager singleton used in
 * doInBackground and the broadcast action sent in onPostExecute. doInBackground returns null, so
 * the broadcast carries no data.
 */
package com.seldarel.cstong.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.seldarel.cstong.mode.HomeBlockContentManager;

import org.json.JSONArray;

/**
 * 轮播图的异步加载
 */
public class HomeBannerAsync extends AsyncTask<Void, Void, JSONArray> {
	/**
	 * 程序的Context 
	 */
	private Context context;
	/**
	 * type=	1:告警信息、2：轮播图、10：便民服务信息、11：信息板块、13：个人中心
	 */
	private int id;

	public HomeBannerAsync(Context context, int id) {
		this.context = context;
		this.id = id;
	}

	@Override
	protected JSONArray doInBackground(Void... params) {
		loadBlocks();
		return null;
	}

	/**
	 * 加载的文章
	 */
	private void loadBlocks() {	
		// An id matching no case leaves manager null; the call below then throws and is swallowed
		// like any load failure.
		HomeBlockContentManager manager = null;
		switch (id) {
		case HomeBlockContentManager.HOME_ALARM_INFO_ID:// 加载告警信息
			manager = HomeBlockContentManager.getAlarmInfoInstance();
			break;
		case HomeBlockContentManager.HOME_BANNER_ID:// 加载轮播图
			manager = HomeBlockContentManager.getBannerInstance();
			break;
		case HomeBlockContentManager.HOME_SERVICE_ID:// 生活服务信息
			manager = HomeBlockContentManager.getServiceInstance();
			break;
		case HomeBlockContentManager.HOME_BLOCK_ID:// 加载信息板块
			manager = HomeBlockContentManager.getBlockInstance();
			break;
		case HomeBlockContentManager.ME_LIST_ID:// 个人中心
			manager = HomeBlockContentManager.getMeListInstance();
			break;
		}
		// addNexts runs only if loadNexts did not throw; failures are silent and the refresh
		// broadcast is still sent.
		try{
			manager.loadNexts();
			manager.addNexts();
		}catch(Exception e){
			
		}
	}

	@Override
	protected void onPostExecute(JSONArray result) {
		super.onPostExecute(result);
		// An id matching no case sends no broadcast.
		switch (id) {
		case HomeBlockContentManager.HOME_ALARM_INFO_ID:// 加载告警信息
			context.sendBroadcast(new Intent("fresh_alarm_info"));
			break;
		case HomeBlockContentManager.HOME_BANNER_ID:// 加载轮播图
			context.sendBroadcast(new Intent("fresh_banner"));
			break;
		case HomeBlockContentManager.HOME_SERVICE_ID:// 生活服务信息
			context.sendBroadcast(new Intent("fresh_service_info"));
			break;
		case HomeBlockContentManager.HOME_BLOCK_ID:// 加载信息板块
			context.sendBroadcast(new Intent("fresh_block_info"));
			break;
		case HomeBlockContentManager.ME_LIST_ID:// 个人中心
			context.sendBroadcast(new Intent("fresh_user_info"));
			break;
		}
	}

}
