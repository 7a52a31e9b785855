/*
 * Fills ForgetPwdActivity's form and submits it. When a code is requested and read from
 * StubServer.captchas, the stored password changes and the activity finishes. When the code was
 * never sent, a failure toast shows and the password stays as registered.
 */
package com.seldarel.cstong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.StubServer;

public class ForgetPwdActivityTest extends AppHarness {

	/**
	 * With sendCode false no code is requested, so the typed code cannot match. A null code means
	 * using the captcha StubServer stored for the mobile, which exists only after get_code has
	 * run.
	 */
	private ForgetPwdActivity submit(String mobile, boolean sendCode, String code) {
		ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(activity, R.id.account, mobile);
		if (sendCode) {
			click(activity, R.id.get_code);
			// Settling here lets the code request reach StubServer before captchas is read below.
			settle();
		}
		type(activity, R.id.code, code == null ? StubServer.captchas.get(mobile) : code);
		type(activity, R.id.pwd, "newpass1");
		type(activity, R.id.repwd, "newpass1");
		// Both password fields hold the same value, so the code alone decides the outcome.
		click(activity, R.id.confirm_modify);
		settle();
		return activity;
	}

	@Test
	public void findPasswordWithCaptcha() throws Exception {
		String mobile = newMobile();
		LoginManager.register(mobile, "secret1", "");
		ForgetPwdActivity activity = submit(mobile, true, null);
		assertEquals("成功找回，请使用新密码登录", toast());
		assertTrue(activity.isFinishing());
		assertEquals("newpass1", StubServer.accounts.get(mobile).getString("password"));
	}

	@Test
	public void wrongCaptchaFails() throws Exception {
		String mobile = newMobile();
		LoginManager.register(mobile, "secret1", "");
		submit(mobile, false, "123456");
		assertEquals("找回失败", toast());
		assertEquals("secret1", StubServer.accounts.get(mobile).getString("password"));
	}
}
