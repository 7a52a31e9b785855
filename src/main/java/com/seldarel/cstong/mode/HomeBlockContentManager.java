/*
 * Loads content-item lists for the home and "me" page blocks, with one lazily created shared
 * manager per block id. The block id selects the request in requestNexts. The notice block calls
 * the notice endpoint and reads "data" directly; every other block adds its block id and reads
 * data.blockdatalist. parseMember builds BlockContent items and attaches any extra title passed in
 * by the paging base class.
 */
package com.seldarel.cstong.mode;

import com.cc.android.util.Utils;
import com.lanvaza.http.HttpProxy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 首页各区块数据的加载及列表生成
 * 
 * 
 */
public class HomeBlockContentManager extends
		NetMemManager<BlockContent> {

	private static final long serialVersionUID = 713931378788180873L;

	public static final int HOME_BANNER_ID = 2;

	public static final int HOME_ALARM_INFO_ID = 1;

	public static final int HOME_SERVICE_ID = 10;  

	public static final int HOME_BLOCK_ID = 11;  
	
	public static final int ME_LIST_ID = 13;

	private int mBlockId;

	/**
	 * The array position is the index given to getInstance, so this order must match the getters.
	 * For example, getServiceInstance passes 2, which maps to HOME_SERVICE_ID (10).
	 */
	private static final int[] blocks = { HOME_BANNER_ID, HOME_ALARM_INFO_ID,
			HOME_SERVICE_ID, HOME_BLOCK_ID, ME_LIST_ID
			};

	private static HomeBlockContentManager _instances[] = new HomeBlockContentManager[  
			blocks.length];

	/**
	 * Synchronized so two threads asking for the same block at once share one manager.
	 */
	private synchronized static HomeBlockContentManager getInstance(int i) {
		if (_instances[i] == null) {
			_instances[i] = new HomeBlockContentManager(blocks[i]);
		}
		return _instances[i];
	}

	public static HomeBlockContentManager getBannerInstance() {
		return getInstance(0);
	}
 
	public static HomeBlockContentManager getAlarmInfoInstance() {  
		return getInstance(1);
	}

	public static HomeBlockContentManager getServiceInstance() {  
		return getInstance(2);
	}

	public static HomeBlockContentManager getBlockInstance() {
		return getInstance(3);
	}

	public static HomeBlockContentManager getMeListInstance() {
		return getInstance(4);
	}

	protected HomeBlockContentManager(int blockId) {
		mBlockId = blockId;
	}

	/**
	 * 根据类型生成列表数据
	 */
	@Override
	protected JSONArray requestNexts(JSONObject jsonWhere) throws Exception {
		String module = null;
		// This is the caller's object, not a copy, so accumulate and put below change the caller's
		// params.
		JSONObject postAddr = jsonWhere;
		switch (mBlockId) {
		case HOME_ALARM_INFO_ID:
			/* 获取公告文档数据 */
			module = "m=notice&a=get_notice";
			break;
		case HOME_BANNER_ID:
			/* 获取滚动图片数据 */
			postAddr.accumulate("blockid", HOME_BANNER_ID);
			break; 
		case HOME_SERVICE_ID:
			/*获取所有的首页的服务数据*/
			postAddr.accumulate("blockid", HOME_SERVICE_ID);
			break; 
		case HOME_BLOCK_ID:
			/*获取所有的首页的block数据*/
			postAddr.accumulate("blockid", HOME_BLOCK_ID);
			break; 
		case ME_LIST_ID:
			/*获取“我的”列表数据*/
			postAddr.accumulate("blockid", ME_LIST_ID);
			break; 
		default:
			break;
		}
		
		// levelid 1 is sent for every block, the notice request included.
		postAddr.put("levelid", 1);
		JSONArray jArray = null;
		if (module != null) {
			// module serves only as a switch between the two requests; the endpoint names are
			// written out here.
			JSONObject outerJSON = HttpProxy.excuteRequest("notice",
					"get_notice", postAddr, true);
			jArray = outerJSON.getJSONArray("data");
		} else {
			JSONObject outerJSON = HttpProxy.excuteRequest("block","getblockdatalist", postAddr, true);
			jArray = outerJSON.getJSONObject("data").getJSONArray(
					"blockdatalist");
		}
		return jArray;
	}

	@Override
	public BlockContent parseMember(JSONObject json, String extraTitle) {
		BlockContent bc = BlockContent.makeInstance(json);
		if (bc != null && !Utils.isEmpty(extraTitle)) {
			bc.setExtraTitle(extraTitle);
		}
		return bc;
	}
}
