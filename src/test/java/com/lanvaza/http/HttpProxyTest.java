/*
 * Tests HttpProxy against the stub server: error results become MyException, base parameters
 * describe the app and device, cached answers stand in when the server fails, raw query requests
 * work, and DES string encryption decrypts back to the original text.
 */
package com.lanvaza.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.seldarel.cstong.AppHarness;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;

import stubs.StubServer;

public class HttpProxyTest extends AppHarness {

	@Test
	public void failedResultBecomesMyExceptionWithServerMessage() throws Exception {
		try {
			HttpProxy.excuteRequest("users", "login", new JSONObject().put("account", "nobody").put("password", "x"), false);
			fail();
		} catch (MyException e) {
			assertEquals(0, e.getCode());
			// toString returns the server's message text.
			assertEquals("账号或密码错误", e.toString());
		}
	}

	@Test
	public void baseParamsDescribeAppAndDevice() throws Exception {
		JSONObject base = HttpProxy.getBaseJsonParams();
		assertEquals("cstong", base.getString("src"));
		assertEquals("1.0", base.getString("ver"));
		assertEquals("android", base.getString("dtp"));
		assertEquals(android.os.Build.VERSION.RELEASE, base.getString("dver"));
	}

	@Test
	public void cachedAnswerComesBackWhenServerFails() throws Exception {
		JSONObject params = new JSONObject().put("blockid", 11);
		JSONObject fresh = HttpProxy.excuteRequest("block", "getblockdatalist", params, true);
		// Makes exactly the next server call fail.
		StubServer.failNext = 1;
		// With caching on, the failed call returns the answer stored by the previous call.
		assertEquals(fresh.toString(), HttpProxy.excuteRequest("block", "getblockdatalist", params, true).toString());
		StubServer.failNext = 1;
		try {
			HttpProxy.excuteRequest("block", "getblockdatalist", params, false);
			fail();
		} catch (IOException e) {
			// With caching off the failure propagates as an IOException, and the stub's failure
			// counter has been used up.
			assertEquals(0, StubServer.failNext);
		}
	}

	@Test
	public void getByRequestTag() throws Exception {
		// The request can be given as a raw m=…&a=… query string.
		assertEquals(2, HttpProxy.excuteRequest("m=notice&a=get_notice", false).getJSONArray("data").length());
	}

	@Test
	public void encryptStringEntityWithDes() throws Exception {
		String key = "abcdefgh12345678ABCDEFGH";
		String encrypted = HttpProxy.encryptStringEntity("城市服务", key);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// Decrypting with the first 8 key bytes as both the DES key and the IV recovers the text,
		// so encryptStringEntity must use them that way.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("abcdefgh".getBytes(), "DES"), new IvParameterSpec("abcdefgh".getBytes()));
		assertEquals("城市服务", new String(cipher.doFinal(android.util.Base64.decode(encrypted, 0)), "UTF-8"));
	}
}
