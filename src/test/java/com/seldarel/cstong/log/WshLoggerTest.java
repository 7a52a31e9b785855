/*
 * Checks that WshLogger's interface, share and module logs reach StubServer, and that log tasks
 * retry a failed submit. The first test's logs go out on the app's own threads, so it polls with
 * waitFor. The second test calls run directly on the test thread.
 */
package com.seldarel.cstong.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldarel.cstong.AppHarness;

import java.util.concurrent.Callable;

import org.junit.Test;

import stubs.StubServer;

public class WshLoggerTest extends AppHarness {

	private boolean logged(String text) {
		return StubServer.logs.toString().contains(text);
	}

	@Test
	public void interfaceShareAndPageLogsReachServer() throws Exception {
		WshLogger.log(InterfaceLogTask.LogType.INTERFACE, InterfaceLogTask.LogResult.FAILURE, "登录 超时", System.currentTimeMillis());
		WshLogger.log("13900000000", "分享内容", true);
		// The null action arrives at the server as an empty string, as the last assertion shows.
		WshLogger.logModule("weather", null);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return logged("completeshare") && logged("setdeviceinterfacelog") && logged("\"module\":\"weather\"");
			}
		});
		// 描述经 Base64 编码并去掉空白
		assertTrue(logged("\"type\":201,\"result\":0,\"description\":\"55m75b2VIOi2heaXtg==\""));
		assertTrue(logged("\"sharetype\":0"));
		assertTrue(logged("\"module\":\"weather\",\"action\":\"\""));
	}

	@Test
	public void failingSubmitIsRetriedUntilGood() {
		final int[] calls = { 0 };
		// Calling run directly keeps the retry loop on this thread. submitLog returns false twice
		// and true on the third call, so it is called three times.
		new LogTask() {
			@Override
			public boolean submitLog() {
				return ++calls[0] == 3;
			}
		}.run();
		assertEquals(3, calls[0]);
		StubServer.failNext = 1;
		new ShareLogTask("13900000001", "重试", false).run();
		// failNext back at 0 shows the first submit used up the failed request, and the retry then
		// got through.
		assertEquals(0, StubServer.failNext);
		assertTrue(logged("\"content\":\"重试\""));
	}
}
