/*
 * Static helpers that each build a small JSON parameter object and send it through HttpProxy under
 * the pushmessage module, with the action naming the operation; read sends an empty object. Any
 * exception from the request propagates to the caller, and the public methods discard the proxy's
 * response.
 */
package com.seldarel.cstong.baidupush;

import com.lanvaza.http.HttpProxy;

import org.json.JSONObject;

/**
 * 百度推送相关的设置
 **/
public class BaiduPushManager {

	public static void setDeviceToken(String devicetoken) throws Exception {
		JSONObject myJSON = new JSONObject();
		myJSON.put("devicetoken", devicetoken);
		post("pushmessage", "setdevicetoken", myJSON);
	}

	public static void setPushStatus(int status) throws Exception {
		JSONObject myJSON = new JSONObject();
		myJSON.put("status", status); // 0:关闭 1:打开
		post("pushmessage", "setpushstatus", myJSON);
	}

	public static void read() throws Exception {
		JSONObject myJSON = new JSONObject();
		post("pushmessage", "read", myJSON);
	}

	private static JSONObject post(String module, String action, JSONObject params)
			throws Exception {
		return HttpProxy.excuteRequest(module, action, params, false);
	}

}
