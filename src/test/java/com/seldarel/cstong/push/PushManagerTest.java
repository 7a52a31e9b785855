/*
 * Checks that the device token, push status and read calls made through PushManager and then
 * BaiduPushManager reach the stub server, which stores them under the logged-in user's token.
 */
package com.seldarel.cstong.push;

import static org.junit.Assert.assertEquals;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.baidupush.BaiduPushManager;

import org.junit.Test;

import stubs.StubServer;

public class PushManagerTest extends AppHarness {

	@Test
	public void deviceTokenStatusAndReadReachServer() throws Exception {
		String token = registerAndLogin(newMobile(), "secret1").getString("token");
		PushManager.setDeviceToken("device-1");
		// CLOSE_PUSH_MESSAGE arrives at the server as status 0.
		PushManager.setPushStatus(PushManager.CLOSE_PUSH_MESSAGE);
		PushManager.readPush(7);
		assertEquals("{\"devicetoken\":\"device-1\",\"status\":0,\"read\":1}", StubServer.pushes.get(token).toString());
		BaiduPushManager.setDeviceToken("device-2");
		BaiduPushManager.setPushStatus(1);
		BaiduPushManager.read();
		// Both managers write to the same stored entry, so the device token and status are
		// overwritten and the read count goes from 1 to 2.
		assertEquals("{\"devicetoken\":\"device-2\",\"status\":1,\"read\":2}", StubServer.pushes.get(token).toString());
	}
}
