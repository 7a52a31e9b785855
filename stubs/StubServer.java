/*
 * Stand-in for the app's server (http://service.example/interface.php), the weather service
 * (api.map.baidu.com) and the image hosts, which can't be had here. A small HTTP server on
 * 127.0.0.1:80 that holds its state in memory; the content lists and the weather come from
 * stubs/data.json. stubs/hosts points those names at it (-Djdk.net.hosts.file).
 */
package stubs;

import com.lanvaza.geeencrypt.GeeEncryptNative;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

	private static final String APPSECRET = "YOUR_APP_SECRET";
	private static final String HOST = "http://service.example";
	// every picture but the uploaded avatars: a 16x16 blue PNG
	private static final byte[] PICTURE = android.util.Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAGklEQVR4nGNwmHbnPyWYYdSAUQNGDRguBgAAnHqxHwx90esAAAAASUVORK5CYII=", 0);

	public static final Map<String, JSONObject> accounts = new ConcurrentHashMap<String, JSONObject>();
	public static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	public static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	public static final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
	public static final Map<String, JSONObject> pushes = new ConcurrentHashMap<String, JSONObject>();
	public static final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<JSONObject>());
	// a test's own call: the next n requests get HTTP 500
	public static volatile int failNext;

	private static JSONObject data;
	private static HttpServer server;
	private static SecureRandom random = new SecureRandom();

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new StubServer());
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out = new byte[0];
		try {
			if (failNext > 0) {
				failNext--;
				status = 500;
			} else if (path.equals("/interface.php")) {
				out = answer(exchange, body).toString().getBytes("UTF-8");
			} else if (path.startsWith("/telematics/v3/weather")) {
				String location = query(exchange).optString("location");
				out = data.getJSONObject("weather").getJSONObject(location).toString().getBytes("UTF-8");
			} else if (avatars.containsKey(path)) {
				type = "image/jpeg";
				out = avatars.get(path);
			} else if (path.endsWith(".png")) {
				type = "image/png";
				out = PICTURE;
			} else if (path.startsWith("/page/")) {
				type = "text/html; charset=utf-8";
				out = ("<html><body>" + path + "</body></html>").getBytes("UTF-8");
			} else {
				status = 404;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			exchange.getResponseBody().write(out);
		}
		exchange.close();
	}

	private JSONObject answer(HttpExchange exchange, byte[] body) throws Exception {
		JSONObject req;
		byte[] picture = null;
		if ("GET".equals(exchange.getRequestMethod())) {
			req = query(exchange);
		} else {
			String input = new String(body, "UTF-8");
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/")) {
				Map<String, byte[]> parts = parts(body, contentType);
				input = new String(parts.get("input"), "UTF-8");
				picture = parts.get("Filedata");
			}
			req = new JSONObject(new GeeEncryptNative().Decrypt(new JSONObject(input).getString("data"), APPSECRET));
		}
		JSONObject para = req.optJSONObject("para");
		para = para == null ? new JSONObject() : para;
		String token = req.optString("usertoken");
		String account = tokens.get(token);
		JSONObject user = account == null ? null : accounts.get(account);
		String action = req.optString("m") + "/" + req.optString("a");
		switch (action) {
		case "users/register":
			account = para.getString("account");
			if (accounts.containsKey(account)) {
				return fail("该账号已注册");
			}
			if (para.optInt("checkcaptcha") == 1 && !para.optString("captcha").equals(captchas.get(account))) {
				return fail("验证码错误");
			}
			accounts.put(account, new JSONObject().put("password", para.getString("password"))
					.put("username", para.optString("username", account)).put("mobile", account).put("avatar", ""));
			return ok(new JSONObject());
		case "users/login":
			user = accounts.get(para.optString("account"));
			if (user == null || !user.getString("password").equals(para.optString("password"))) {
				return fail("账号或密码错误");
			}
			token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, para.getString("account"));
			return ok(userData(token, user));
		case "users/findpassword":
			account = para.optString("account");
			if (!accounts.containsKey(account)) {
				return fail("该账号不存在");
			}
			if (!para.optString("captcha").equals(captchas.get(account))) {
				return fail("验证码错误");
			}
			accounts.get(account).put("password", para.getString("password"));
			return ok(new JSONObject());
		case "sms/sendcaptcha":
			String code = String.format("%06d", random.nextInt(1000000));
			captchas.put(para.getString("mobile"), code);
			return ok(code);
		case "block/getblockdatalist":
			JSONArray all = data.getJSONObject("blocks").optJSONArray(para.optString("blockid"));
			JSONArray page = new JSONArray();
			for (int i = para.optInt("skip"); all != null && i < all.length() && page.length() < para.optInt("rows", 20); i++) {
				page.put(all.get(i));
			}
			return ok(new JSONObject().put("blockdatalist", page));
		case "notice/get_notice":
			return ok(data.getJSONArray("notices"));
		case "stat/setpagevisitlog":
		case "system/setdeviceinterfacelog":
		case "system/completeshare":
			JSONObject log = new JSONObject().put("action", action).put("para", para);
			logs.add(log);
			System.out.println("[stub server] log " + log);
			return ok(new JSONObject());
		case "pushmessage/setdevicetoken":
		case "pushmessage/setpushstatus":
		case "pushmessage/read":
			JSONObject push = pushes.containsKey(token) ? pushes.get(token) : new JSONObject();
			if (para.has("devicetoken")) {
				push.put("devicetoken", para.getString("devicetoken"));
			}
			if (para.has("status")) {
				push.put("status", para.getInt("status"));
			}
			if (action.endsWith("read")) {
				push.put("read", push.optInt("read") + 1);
			}
			pushes.put(token, push);
			return ok(push);
		}
		if (!action.startsWith("users/")) {
			return fail("未知的接口");
		}
		if (user == null) {
			return fail("请先登录");
		}
		switch (action) {
		case "users/loginbytoken":
			return ok(userData(token, user));
		case "users/logout":
			tokens.remove(token);
			return ok(new JSONObject());
		case "users/modifypassword":
			if (!user.getString("password").equals(para.optString("oldpassword"))) {
				return fail("原密码错误");
			}
			user.put("password", para.getString("newpassword"));
			return ok(new JSONObject());
		case "users/modifyusername":
			user.put("username", para.getString("username"));
			return ok(new JSONObject());
		case "users/modifyuseravatar":
			if (picture == null) {
				return fail("请上传头像");
			}
			String path = "/avatar/" + (avatars.size() + 1) + ".jpg";
			avatars.put(path, picture);
			user.put("avatar", HOST + path);
			return ok(new JSONObject().put("middle_avatar", HOST + path));
		}
		return fail("未知的接口");
	}

	private static JSONObject userData(String token, JSONObject user) throws Exception {
		return new JSONObject().put("token", token).put("mobile", user.get("mobile"))
				.put("avatar", user.get("avatar")).put("username", user.get("username"));
	}

	private static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("result", 1).put("data", data);
	}

	private static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("result", 0).put("msg", msg);
	}

	private static JSONObject query(HttpExchange exchange) throws Exception {
		JSONObject params = new JSONObject();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return params;
	}

	// the parts of a multipart body by name
	private static Map<String, byte[]> parts(byte[] body, String contentType) throws Exception {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		for (String part : new String(body, "ISO-8859-1").split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
			if (head > 0 && name.find() && name.start() < head) {
				parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1"));
			}
		}
		return parts;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
