/*
 * Tests VCodeSender's resend countdown. A listener records each callback in events as "start", the
 * seconds left, or "stop", and the tests check that order. The countdown end, account and code are
 * kept, so a new sender's onResume can pick the countdown up again. An email address gets no code
 * at all.
 */
package com.seldarel.cstong.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.seldarel.cstong.AppHarness;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

public class VCodeSenderTest extends AppHarness {

	private Context context = RuntimeEnvironment.getApplication();
	private List<String> events = new ArrayList<String>();

	private VCodeSender sender() {
		VCodeSender sender = new VCodeSender(context, "Register", CaptchaSender.SEND_TYPE_REGISTER, null);
		sender.setOnStateChangeListener(new VCodeSender.OnResendStateChangeListener() {
			@Override
			public void onResendTimerStart() {
				events.add("start");
			}

			@Override
			public boolean onResendTimerChange(long expiration) {
				// The expiration is stored as text so that events stays one list of strings.
				events.add("" + expiration);
				return true;
			}

			@Override
			public void onResendTimerStop() {
				events.add("stop");
			}
		});
		return sender;
	}

	@Test
	public void countdownStartsAfterCodeAndSurvivesResume() {
		String mobile = newMobile();
		sender().sendVcode(mobile);
		settle();
		assertEquals("start", events.get(0));
		// The first tick comes just after the start and must show at least 58 seconds left.
		assertTrue(Long.parseLong(events.get(1)) >= 58);
		events.clear();
		// 重新进入页面时继续倒计时
		VCodeSender again = sender();
		// A second sender, built after the first, resumes the saved countdown: onResume returns
		// true, fires start again and exposes the saved account and code.
		assertTrue(again.onResume());
		assertEquals("start", events.get(0));
		assertEquals(mobile, again.getPreAccount());
		assertEquals(StubServer.captchas.get(mobile), again.getPreVCode());
	}

	@Test
	public void emailAccountGetsNoCode() {
		sender().sendVcode("user.name@example.com");
		settle();
		assertEquals("请输入正确的手机号", toast());
		assertTrue(events.isEmpty());
	}

	@Test
	public void countdownStopsAtZero() throws Exception {
		VCodeSender sender = sender();
		// The countdown is set to end one second from now.
		sender.saveResendTime(System.currentTimeMillis() + 1000, newMobile(), "123456");
		assertTrue(sender.onResume());
		// Sleeping 1100 ms passes the real deadline. Idling the looper for a second then lets the
		// pending tick run, find the time is up and report stop.
		Thread.sleep(1100);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("stop", events.get(events.size() - 1));
		// Once the countdown is over, a fresh sender has nothing to resume and onResume returns
		// false.
		assertTrue(!sender().onResume());
	}
}
