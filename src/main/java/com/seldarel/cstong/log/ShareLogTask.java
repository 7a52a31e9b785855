/*
 * Share log entry sent to the system module's completeshare action. It retries like LogTask's
 * loop: up to five attempts with a one-second pause after each failure.
 */
package com.seldarel.cstong.log;

import com.lanvaza.http.HttpProxy;

import org.json.JSONObject;

/**
 * 分享日志
 */
public class ShareLogTask implements Runnable{
	
	private String target;
	private String content;
	private boolean isSMS;
	
	public ShareLogTask(String target, String content, boolean isSMS) {
		this.target = target;
		this.content = content;
		this.isSMS = isSMS;
	}
	
	@Override
	public void run() {
		int needRun = 5;
		for(int index = 0; index < needRun; ++index) {
			if(submitLog()) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}
	
	public boolean submitLog() {
		// Starts true and turns false only when building or sending the request throws.
		boolean result = true;
		try {
			JSONObject params = new JSONObject();
			params.put("target", target);
			params.put("content", content);
			// 0 marks an SMS share, 1 any other kind.
			params.put("sharetype", isSMS ? 0 : 1);
			HttpProxy.excuteRequest("system", "completeshare", params, false);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
}
