/*
 * Page-visit log entry sent to the stat module's setpagevisitlog action. submitLog returns true
 * only when the request completes without throwing, and LogTask retries otherwise.
 */
package com.seldarel.cstong.log;

import com.cc.android.util.Utils;
import com.lanvaza.http.HttpProxy;

import org.json.JSONObject;

/**
 * 页面访问日志
 */
public class BlockLogTask extends LogTask {

	private String module;
	private String action;
	
	public BlockLogTask(String module, String action) {
		this.module = module;
		this.action = action;
	}
	
	@Override
	public boolean submitLog() {
		boolean result = false;
		try {
			JSONObject params = new JSONObject();
			params.put("module", module);
			// action为空时传空字符串
			if(Utils.isEmpty(action)) {
				params.put("action", "");
			}else {
				params.put("action", action);
			}
			HttpProxy.excuteRequest("stat", "setpagevisitlog", params, false);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
	
}
