/*
 * Sends push-notification settings to the server: the device token, the on/off status and a read
 * mark for a task id. Each public method builds a one-field JSON body and posts it through
 * HttpProxy to module "pushmessage" with its own action. The reply's "data" object is fetched and
 * dropped, so org.json throws if it is missing and the caller gets that exception.
 */
package com.seldarel.cstong.push;

import android.content.Context;

import com.lanvaza.http.HttpProxy;

import org.json.JSONObject;

public class PushManager {

	private static Context _context;
	public static int OPEN_PUSH_MESSAGE = 1;
	public static int CLOSE_PUSH_MESSAGE = 0;

	public static void init(Context context) {
		_context = context;
	}

	public static void setDeviceToken(String devicetoken) throws Exception {
		JSONObject myJSON = new JSONObject();
		myJSON.accumulate("devicetoken", devicetoken);
		post("pushmessage", "setdevicetoken", myJSON).getJSONObject("data");
	}

	public static void setPushStatus(int status) throws Exception {
		JSONObject myJSON = new JSONObject();
		myJSON.accumulate("status", status);
		post("pushmessage", "setpushstatus", myJSON).getJSONObject("data");
	}

	public static void readPush(int taskid) throws Exception {
		JSONObject myJSON = new JSONObject();
		myJSON.accumulate("taskid", taskid);
		post("pushmessage", "read", myJSON).getJSONObject("data");
	}

	private static JSONObject post(String module, String action,
			JSONObject params) throws Exception {
		return HttpProxy.excuteRequest(module, action, params, false);
	}
	
}
