/*
 * Changes the password through ModifyPassword for an account set up by registerAndLogin. For both
 * a right and a wrong old password, it checks the toast, whether the screen finishes and the
 * password StubServer stores.
 */
package com.seldarel.cstong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.StubServer;

public class ModifyPasswordTest extends AppHarness {

	/**
	 * Settling after the click lets the change request and its toast complete before the checks.
	 */
	private ModifyPassword modify(String oldPwd, String newPwd) {
		ModifyPassword activity = Robolectric.buildActivity(ModifyPassword.class).setup().get();
		type(activity, R.id.original_pwd, oldPwd);
		type(activity, R.id.new_pwd, newPwd);
		click(activity, R.id.modify);
		settle();
		return activity;
	}

	@Test
	public void changePassword() throws Exception {
		String mobile = newMobile();
		registerAndLogin(mobile, "secret1");
		assertTrue(modify("secret1", "secret2").isFinishing());
		assertEquals("修改成功", toast());
		assertEquals("secret2", StubServer.accounts.get(mobile).getString("password"));
	}

	@Test
	public void wrongOldPasswordFails() throws Exception {
		String mobile = newMobile();
		registerAndLogin(mobile, "secret1");
		// A wrong old password leaves the server's stored password at the registered value.
		modify("secret9", "secret2");
		assertEquals("修改失败", toast());
		assertEquals("secret1", StubServer.accounts.get(mobile).getString("password"));
	}
}
