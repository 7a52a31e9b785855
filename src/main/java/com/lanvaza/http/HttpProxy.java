/*
 * Static gateway to a JSON API. craeteRequestParams packs module, action, parameters, device
 * fields, a timestamp and the login token into a JSON payload, encrypts it with the native
 * library, and keys the request by an MD5 hash of its module, action and parameters.
 * excuteGetRequest sends it, treats any result other than 1 as an error, and stores successful
 * responses or falls back to stored ones under that hash. Building the payload reads _context and
 * caching reads _cacheManager, so init must run before either.
 */
package com.lanvaza.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.cc.android.util.ApkUtils;
import com.cc.android.util.HashUtils;
import com.cc.android.util.HttpUtils;
import com.cc.android.util.NetworkUtils;
import com.cc.android.util.Utils;
import com.lanvaza.geeencrypt.GeeEncryptNative;
import com.seldarel.cstong.db.HttpCacheManager;
import com.seldarel.cstong.login.LoginManager;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpProxy {
	private static final String APPSECRET = "YOUR_APP_SECRET";
	/**
	 * Device and client fields built once and then returned by every later call; null until a
	 * build succeeds.
	 */
	private static JSONObject _baseJson;
	private static Context _context;
	private static HttpCacheManager _cacheManager;
	private static String _token;
	private static String _loginType;

	public static void init(Context context) {
		_context = context;
		_cacheManager = new HttpCacheManager(context);
	}

	public static HttpCacheManager getCacheManager() {
		return _cacheManager;
	}

	public static void clearToken() {
		set_token(null);
	}

	/**
	 * Synchronized so that concurrent first calls build the object only once. On a JSONException
	 * the half-built object is dropped and null is returned, so the next call tries again.
	 */
	public static synchronized JSONObject getBaseJsonParams() {
		JSONObject result = null;
		try {
			if (_baseJson != null) {
				return _baseJson;
			}
			_baseJson = new JSONObject();
			_baseJson.put("wtp", NetworkUtils.getNetworkTypeName(_context));
			_baseJson.put("dnm", ApkUtils.getDeviceModel());
			_baseJson.put("did", ApkUtils.getDeviceId(_context));
			_baseJson.put("src", ApkUtils.getMetaValue(_context, "UMENG_CHANNEL"));
			_baseJson.put("ver", ApkUtils.getVersion(_context));
			_baseJson.put("dtp", "android");
			_baseJson.put("dver", ApkUtils.getDeviceVersion());
			_baseJson.put("lang", ApkUtils.getLang(_context));
			result = _baseJson;
		}
		catch (JSONException e) {
			_baseJson = null;
		}
		return result;
	}

	public static JSONObject excuteRequest(String _c, String _a, JSONObject params, boolean useCache, boolean isDebug) throws Exception {
		HttpUtils.RequestParams requestParams = craeteRequestParams(_c, _a, params, null);
		return excuteGetRequest(requestParams, useCache, isDebug);
	}

	public static JSONObject excuteRequest(String _c, String _a, JSONObject params, boolean useCache) throws Exception {
		return excuteRequest(_c, _a, params, useCache, false);
	}

	public static JSONObject excuteRequest(String requestTag, boolean useCache) throws Exception {
		HttpUtils.RequestParams requestParams = craeteRequestParams(requestTag);
		return excuteGetRequest(requestParams, useCache, false);
	}

	/**
	 * Bitmap uploads never use the cache.
	 */
	public static JSONObject excuteRequest(String _c, String _a, JSONObject params, Bitmap bitmap) throws Exception {
		HttpUtils.RequestParams requestParams = craeteRequestParams(_c, _a, params, bitmap);
		return excuteRequest(requestParams, false);
	}

	public static JSONObject excuteRequest(HttpUtils.RequestParams requestParams, boolean useCache) throws Exception {
		return excuteGetRequest(requestParams, useCache, false);
	}

	public static JSONObject excuteGetRequest(HttpUtils.RequestParams requestParams, boolean useCache, boolean isDebug) throws Exception {
		String httpResult = null;
		String _id = null;
		String info = "";
		try {
			// This hash is the cache key, both for storing a successful response and for finding a
			// fallback.
			_id = requestParams.getHashString();
			info = "URL: " + requestParams.getUrl();
			httpResult = HttpUtils.excuteRequest(requestParams);
			info = info + ", Result: " + httpResult;
			JSONObject responseJson = new JSONObject(httpResult);
			// A missing result field makes getInt throw, and a result other than 1 becomes a
			// MyException with the server code; the catch below handles both like a network
			// failure.
			int result = responseJson.getInt("result");
			if (result != 1) {
				String msg = responseJson.optString("msg");
				throw new MyException(result, msg);
			}
			// Only responses with result 1 are stored, replacing any older entry under the same
			// hash.
			if (useCache && (_id != null)) {
				_cacheManager.replace(_id, httpResult);
			}
			return responseJson;
		}
		catch (Exception e) {
			if (isDebug) {
				info = info + ", Error: " + e.toString();
				System.out.println(info);
			}
			// fall back to the cached response when the request fails
			if (useCache && (_id != null)) {
				// With caching on, any failure, including a server error code, returns the last
				// stored response for the same hash instead of throwing.
				HttpCacheManager.HttpCacheMode cacheMode = _cacheManager.findCacheModeByHash(_id);
				if (cacheMode != null) {
					// If the stored content fails to parse, that JSONException is thrown in place
					// of the original error.
					JSONObject responseJson = new JSONObject(cacheMode.getContent());

					return responseJson;
				}
			}
			// When caching is off or nothing is stored, the original exception reaches the caller.
			throw e;
		}
	}

	public static HttpUtils.RequestParams craeteRequestParams(String _c, String _a, JSONObject params, Bitmap bitmap) throws Exception {
		String url = "http://service.example/interface.php";

		JSONObject contents = new JSONObject();
		contents.put("commpre", getBaseJsonParams());
		contents.put("m", _c);
		contents.put("a", _a);
		contents.put("para", params);
		// The millisecond time goes into the encrypted body, so equal calls produce different
		// bodies, but the cache hash below leaves it out.
		long t = System.currentTimeMillis();
		contents.put("t", t);
		// The token comes from LoginManager, not from this class's _token field, and is added only
		// when non-empty.
		if (!Utils.isEmpty(LoginManager.getToken())) {
			contents.put("usertoken", LoginManager.getToken());
		}
		GeeEncryptNative encryptive = new GeeEncryptNative();
		String encryptStr = encryptive.Encrypt(contents.toString(), APPSECRET);

		JSONObject stringParam = new JSONObject();
		stringParam.put("data", encryptStr);
		stringParam.put("appkey", "YOUR_APP_KEY");

		HttpEntity requestEntity;
		// With a bitmap the encrypted JSON goes in part "input" and the image in part "Filedata"
		// of a multipart body; otherwise the body is the JSON string alone.
		if (bitmap != null)
			requestEntity = HttpUtils.createMultipartEntity("input", stringParam.toString(), "Filedata", bitmap);
		else {
			requestEntity = HttpUtils.createStringEntity(stringParam.toString());
		}

		// params must be non-null, since its toString is called. Example: _c "user", _a "info" and
		// params {"id":1} give the tag m=user&a=info#{"id":1}.
		String requestTag = "m=" + _c + "&" + "a=" + _a + (Utils.isEmpty(params.toString()) ? "" : "#" + params.toString());
		// The tag always starts with "m=", so the query is always appended; this URL serves only
		// to derive the hash, while the request itself goes to url without a query.
		String httpUrl = "http://service.example/interface.php" + (Utils.isEmpty(requestTag) ? "" : "?" + requestTag);
		String httpHash = HashUtils.getMD5(httpUrl);
		HttpUtils.RequestParams requestParams = new HttpUtils.RequestParams(url, httpHash, requestEntity);
		
		return requestParams;
	}

	/**
	 * Builds a request with the tag as query string and no body, hashed by the MD5 of the full
	 * URL.
	 */
	public static HttpUtils.RequestParams craeteRequestParams(String requestTag) throws Exception {
		String url = "http://service.example/interface.php" + (Utils.isEmpty(requestTag) ? "" : "?" + requestTag);
		String httpHash = HashUtils.getMD5(url);
		HttpUtils.RequestParams requestParams = new HttpUtils.RequestParams(url, httpHash);
		return requestParams;
	}

	public static String encryptStringEntity(String stringEntity, long time) throws Exception {
		// The key is the last 24 characters of time, salt, time. For a 13-digit millisecond time,
		// and a salt of at least 11 characters, that is the salt's last 11 characters followed by
		// the 13 digits. A combined string shorter than 24 characters makes substring throw.
		String _desKey = time + "YOUR_KEY_SALT" + time;
		_desKey = _desKey.substring(_desKey.length() - 24);
		return encryptStringEntity(stringEntity, _desKey);
	}

	public static String encryptStringEntity(String stringEntity, String _desKey) throws Exception {
		// The IV is the first 8 characters of the key, as bytes in the default charset, so the key
		// needs at least 8 characters.
		byte[] iv = _desKey.substring(0, 8).getBytes();
		String encryptString = HashUtils.encrypt_base64("DES", stringEntity, _desKey, iv);

		return encryptString;
	}

	public static String get_loginType() {
		return _loginType;
	}

	public static void set_loginType(String _loginType) {
		HttpProxy._loginType = _loginType;
	}

	public static String get_token() {
		return _token;
	}

	/**
	 * Kept apart from the token that request building sends, which comes from LoginManager.
	 */
	public static void set_token(String _token) {
		HttpProxy._token = _token;
	}
}
