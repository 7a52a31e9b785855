/*
 * Registers a new mobile through RegisterActivity. It requests a code, checks the send button
 * turns into a disabled countdown, types the captcha StubServer stored for the mobile with
 * matching passwords, and checks the toast, the finish and the stored password.
 */
package com.seldarel.cstong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.StubServer;

public class RegisterActivityTest extends AppHarness {

	@Test
	public void registerWithCaptcha() throws Exception {
		String mobile = newMobile();
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.mobile, mobile);
		click(activity, R.id.get_code);
		settle();
		assertEquals("获取验证码成功", toast());
		Button send = (Button) activity.findViewById(R.id.get_code);
		// While the resend countdown runs the button stays disabled, and its label ends with the
		// seconds-until-resend suffix.
		assertFalse(send.isEnabled());
		assertTrue(send.getText().toString().endsWith("秒后重发"));
		type(activity, R.id.code, StubServer.captchas.get(mobile));
		type(activity, R.id.pwd, "secret1");
		type(activity, R.id.repwd, "secret1");
		click(activity, R.id.confirm_submit);
		settle();
		assertEquals("注册成功", toast());
		assertTrue(activity.isFinishing());
		assertEquals("secret1", StubServer.accounts.get(mobile).getString("password"));
	}
}
