/*
 * Exercises LoginActivity. A correct login finishes the screen, keeps the user, mobile and token
 * in LoginManager, puts the same token on HttpProxy and broadcasts fresh_user_info. A wrong
 * password only shows a toast. The register, forgotten-password and back links are checked without
 * any request.
 */
package com.seldarel.cstong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lanvaza.http.HttpProxy;
import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppHarness {

	/**
	 * Builds a new activity on each call, types both fields, clicks login and settles, so the
	 * request and its result handling finish before the caller asserts.
	 */
	private LoginActivity login(String account, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.wch_me_login_mobile, account);
		type(activity, R.id.wch_me_login_password, password);
		click(activity, R.id.login);
		settle();
		return activity;
	}

	@Test
	public void loginKeepsUserAndTellsUserCentre() throws Exception {
		String mobile = newMobile();
		LoginManager.register(mobile, "secret1", "");
		LoginActivity activity = login(mobile, "secret1");
		assertTrue(activity.isFinishing());
		assertEquals(mobile, LoginManager.getUserName());
		assertEquals(mobile, LoginManager.getUserMobile());
		// The harness cleared HttpProxy's token before the test, so a non-empty token here came
		// from this login.
		assertFalse(HttpProxy.get_token().isEmpty());
		assertEquals(HttpProxy.get_token(), LoginManager.getToken());
		Application app = RuntimeEnvironment.getApplication();
		// get(0) is the first broadcast the application sent in this test.
		assertEquals("fresh_user_info", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		String mobile = newMobile();
		LoginManager.register(mobile, "secret1", "");
		LoginActivity activity = login(mobile, "secret2");
		assertEquals("登录失败", toast());
		assertFalse(activity.isFinishing());
		// With no login, LoginManager reports an empty string, not null.
		assertEquals("", LoginManager.getToken());
	}

	@Test
	public void linksOpenRegisterAndForgetPassword() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(activity, R.id.register);
		assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity, R.id.forget_pwd);
		assertEquals(ForgetPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity, R.id.pagehead_btn_pageback);
		assertTrue(activity.isFinishing());
	}
}
