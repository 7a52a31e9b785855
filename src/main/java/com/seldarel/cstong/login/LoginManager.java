/*
 * Static wrapper around HttpProxy for the users module's account calls, plus the login state kept
 * in memory and in SharedPreferences. Each request builds a JSON body and sends it through one of
 * two private post overloads. Some calls return the response's data object, register returns the
 * whole response, logout returns its result code and the rest return nothing. init must receive a
 * Context before setLoginMsg, setLogoutMsg or getToken, since each opens the preferences file
 * named by TAG. setLoginMsg copies a login response into HttpProxy, the static fields and
 * preferences, and setLogoutMsg blanks them.
 */
package com.seldarel.cstong.login;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvaza.http.HttpProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

	/**
	 * The fully qualified class name, which also serves as the SharedPreferences file name for all
	 * stored login state.
	 */
	public static final String TAG = LoginManager.class.getName();

	/**
	 * Preference key for the saved token; getToken reads it and setLogoutMsg blanks it.
	 */
	private static final String KEY_VALIDATE = "kValidate";
	private static final String KEY_LTP = "key_ltp";
	/**
	 * Preference key for the first login time in seconds, which setLoginMsg keeps until
	 * setLogoutMsg resets it to 0.
	 */
	private static final String LOGINTIME = "logintime";

	/**
	 * Login-type codes: MOB is sent as logincode and registercode, and ZM is what setLoginMsg
	 * records in HttpProxy.
	 */
	public static final String MOB = "mob";
	public static final String ZM = "zm";
	public static final String UTK = "utk";
	public static final String QQ = "qq";
	public static final String WX = "wx";

	/**
	 * Set by init; the preference methods dereference it, so they throw NullPointerException if
	 * init has not run.
	 */
	private static Context _context;
	private static String _mobile = null;// 用户手机号码
	private static String _avastar = null; // 头像url
	private static String _username = null;

	public static void init(Context context) {
		_context = context;
	}

	// 登录
	public static JSONObject login(String account, String password, String loginmodel) throws Exception {
		JSONObject myJSON = new JSONObject();
		myJSON.accumulate("account", account);
		myJSON.accumulate("password", password);
		myJSON.accumulate("logincode", loginmodel);
		JSONObject respJson = LoginManager.post("users", "login", myJSON);
		// getJSONObject throws JSONException when the response lacks a data object, and
		// LoginActivity treats that as a failed login.
		return respJson.getJSONObject("data");
	}

	// 自动登陆
	public static JSONObject autoLogin() throws Exception {
		JSONObject myJSON = new JSONObject();
		JSONObject respJson = LoginManager.post("users", "loginbytoken", myJSON);
		return respJson.getJSONObject("data");
	}

	// 注册
	public static JSONObject register(String account, String password, String vcode) throws Exception {
		JSONObject params = new JSONObject();
		params.accumulate("account", account);
		params.accumulate("username", account);
		params.accumulate("password", password);
		params.accumulate("registercode", MOB); // "mob"
		params.accumulate("captcha", vcode);
		// checkcaptcha is sent as the number 0 while captcha carries the code itself.
		params.accumulate("checkcaptcha", 0);
		JSONObject respJson = LoginManager.post("users", "register", params);
		return respJson;
	}

	// 注销，退出登录
	public static int logout() throws Exception {
		JSONObject myJSON = new JSONObject();
		JSONObject respJson = LoginManager.post("users", "logout", myJSON);
		// Returns only the top-level result code; local state is cleared separately by
		// setLogoutMsg.
		return respJson.getInt("result");
	}

	// 找回密码
	public static void findPassword(String account, String password, String vCode) throws Exception {
		JSONObject myJSON = new JSONObject();
		myJSON.accumulate("account", account);
		myJSON.accumulate("password", password);
		myJSON.accumulate("captcha", vCode);
		// The response body is ignored, so only an exception signals failure to the caller.
		LoginManager.post("users", "findpassword", myJSON);
	}

	// 修改密码
	public static void modifyPassword(String mOldPassword, String mNewPassword) throws Exception {
		JSONObject params = new JSONObject();
		params.accumulate("oldpassword", mOldPassword);
		params.accumulate("newpassword", mNewPassword);
		LoginManager.post("users", "modifypassword", params);
	}

	// 修改用户头像
	public static JSONObject modifyUserIcon(Bitmap mAvatar) throws Exception {
		JSONObject myJSON = new JSONObject();
		// Uses the Bitmap overload, so the avatar travels alongside an empty JSON body.
		JSONObject respJson = LoginManager.post("users", "modifyuseravatar", myJSON, mAvatar);
		return respJson.getJSONObject("data");
	}

	public static void modifyUserName(String username) throws Exception {
		JSONObject myJSON = new JSONObject();
		myJSON.accumulate("username", username);
		LoginManager.post("users", "modifyusername", myJSON);
	}

	private static JSONObject post(String module, String action, JSONObject params) throws Exception {
		return HttpProxy.excuteRequest(module, action, params, false);
	}

	private static JSONObject post(String module, String action, JSONObject params, Bitmap bitmap) throws Exception {
		return HttpProxy.excuteRequest(module, action, params, bitmap);
	}

	/**
	 * 设置登录信息
	 */
	public static void setLoginMsg(JSONObject loginReturn) {
		// An already stored login time is kept; only when none exists (0) is the current time
		// used, e.g. 1234567 ms becomes 1234 s.
		long time = _context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getLong(LOGINTIME, 0);
		if (time == 0) {
			time = System.currentTimeMillis() / 1000;
		}
		// A missing key stops the remaining copies at that point, yet the preferences below are
		// still written with whatever HttpProxy then holds.
		try {
			HttpProxy.set_token(loginReturn.getString("token"));
			HttpProxy.set_loginType(ZM);
			LoginManager.setUserMobile(loginReturn.getString("mobile"));
			LoginManager.setUserAvastar(loginReturn.getString("avatar"));
			LoginManager.setUserName(loginReturn.getString("username"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		_context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(KEY_VALIDATE, HttpProxy.get_token()).putString(KEY_LTP, HttpProxy.get_loginType())
				.putLong(LOGINTIME, time).commit();
	}

	public static void setLogoutMsg() {
		// Resetting the time to 0 makes the next setLoginMsg record a fresh login time.
		_context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(KEY_VALIDATE, "").putString(KEY_LTP, "").putLong(LOGINTIME, 0).commit();
		HttpProxy.set_loginType("");
		LoginManager.setUserName(null);
		LoginManager.setUserAvastar("");
		HttpProxy.clearToken();
	}

	public static String getToken() {
		// Reads the persisted token rather than HttpProxy's in-memory one, and gives an empty
		// string when none was saved or after logout.
		return _context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(KEY_VALIDATE, "");
	}

	/**
	 * 记录用户信息
	 */

	public static void setUserMobile(String mobile) {
		_mobile = mobile;
	}

	public static String getUserMobile() {
		return _mobile;
	}

	public static void setUserAvastar(String avastar) {
		_avastar = avastar;
	}

	public static String getAvastar() {
		return _avastar;
	}

	public static void setUserName(String username) {
		_username = username;
	}

	public static String getUserName() {
		return _username;
	}
}
