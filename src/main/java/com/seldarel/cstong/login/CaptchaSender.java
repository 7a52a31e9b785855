/*
 * Requests an SMS verification code by posting the mobile number and one of the three send-type
 * codes to the sms module's sendcaptcha action, then logs the reply and returns its data string.
 */
package com.seldarel.cstong.login;

import android.util.Log;

import com.lanvaza.http.HttpProxy;

import org.json.JSONObject;

public class CaptchaSender {
	public static final String SEND_TYPE_REGISTER = "1";
	public static final String SEND_TYPE_FORGET_PWD = "2";
	public static final String SEND_TYPE_OPERATION = "3";
	
	public static String sendMobileVCode(String account, String type) throws Exception {
		String module = "sms";
		String action = "sendcaptcha";

		JSONObject myJSON = new JSONObject();
		myJSON.accumulate("mobile", account);
		myJSON.accumulate("action", type);
		myJSON = HttpProxy.excuteRequest(module, action, myJSON, false);
		Log.v("发送验手机验证码", myJSON.toString());

		// getString throws if the reply has no data key, so the caller sees that as an exception.
		return myJSON.getString("data");
	}

}
