/*
 * Drives MainActivity's user centre: the logged-out prompt, a login restored at start, log-off,
 * and list rows that open pages or ask for login first. Each test starts the activity through
 * start, which settles so rows loaded in the background exist before row searches for them.
 * Navigation is checked by reading the next intent the shadow recorded.
 */
package com.seldarel.cstong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvaza.activity.SetttingsActy;
import com.lanvaza.http.HttpProxy;
import com.seldarel.cstong.login.LoginActivity;
import com.seldarel.cstong.login.LoginManager;
import com.seldarel.cstong.login.ModifyPassword;
import com.seldarel.cstong.login.ModifyUserInfo;
import com.seldarel.cstong.webview.AAAAA;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubs.StubServer;

public class MainActivityTest extends AppHarness {

	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without settling, the list rows and the user's details loaded in the background would
		// not be shown yet.
		settle();
		return activity;
	}

	/**
	 * me_root_layout is the ViewGroup whose children row searches.
	 */
	private static ViewGroup list(MainActivity activity) {
		return (ViewGroup) activity.findViewById(R.id.me_root_layout);
	}

	@Test
	public void startShowsUserCentreForNobody() {
		MainActivity activity = start();
		ShadowActivity shadow = shadowOf(activity);
		// With no login, the nickname view shows the tap-the-avatar-to-log-in prompt and the
		// log-off button is gone.
		assertEquals("点击头像登录", text(activity, R.id.me_nickname));
		assertEquals(View.GONE, activity.findViewById(R.id.logoff).getVisibility());
		// Used only as a check: row throws if the help-centre row is missing.
		row(list(activity), R.id.me_list_item_txt, "帮助中心");
		click(activity, R.id.me_avatar);
		// getNextStartedActivity hands out recorded intents in order, so each check sees the
		// activity started by the click just before it.
		assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		click(activity, R.id.setting);
		assertEquals(SetttingsActy.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		row(list(activity), R.id.me_list_item_txt, "帮助中心").performClick();
		assertEquals(AAAAA.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// 需要登录的内容先要求登录
		row(list(activity), R.id.me_list_item_txt, "修改密码").performClick();
		assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedTokenLogsInAgain() throws Exception {
		String mobile = newMobile();
		registerAndLogin(mobile, "secret1");
		// Clearing the proxy token and the user name leaves only what setLoginMsg saved. A
		// nickname shown at start therefore shows the activity restored the login from that saved
		// data.
		HttpProxy.clearToken();
		LoginManager.setUserName(null);
		MainActivity activity = start();
		assertEquals(mobile, text(activity, R.id.me_nickname));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.logoff).getVisibility());
		click(activity, R.id.me_avatar);
		// Once logged in, the avatar opens ModifyUserInfo instead of LoginActivity.
		assertEquals(ModifyUserInfo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOffBringsPromptBack() throws Exception {
		String token = registerAndLogin(newMobile(), "secret1").getString("token");
		MainActivity activity = start();
		click(activity, R.id.logoff);
		// Settling runs the work queued by the click before the screen and StubServer are checked.
		settle();
		assertEquals("点击头像登录", text(activity, R.id.me_nickname));
		assertEquals(View.GONE, activity.findViewById(R.id.logoff).getVisibility());
		assertEquals("", LoginManager.getToken());
		// The server side is checked too: StubServer.tokens no longer holds the token from the
		// login reply.
		assertFalse(StubServer.tokens.containsKey(token));
	}

	@Test
	public void listRowsOpenTheirContents() throws Exception {
		registerAndLogin(newMobile(), "secret1");
		MainActivity activity = start();
		ShadowActivity shadow = shadowOf(activity);
		row(list(activity), R.id.me_list_item_txt, "帮助中心").performClick();
		Intent page = shadow.getNextStartedActivity();
		assertEquals(AAAAA.class.getName(), page.getComponent().getClassName());
		// The help row passes its page URL to AAAAA under EXTRA_URL.
		assertEquals("http://service.example/page/help.html", page.getStringExtra(AAAAA.EXTRA_URL));
		row(list(activity), R.id.me_list_item_txt, "修改密码").performClick();
		assertEquals(ModifyPassword.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		row(list(activity), R.id.me_list_item_txt, "办事指南").performClick();
		assertEquals("http://service.example/page/guide.html", shadow.getNextStartedActivity().getStringExtra(AAAAA.EXTRA_URL));
		// Module logs are sent from the app's own threads, so waitFor polls until both the help
		// entry and a ModifyPassword entry have arrived.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return StubServer.logs.toString().contains("\"module\":\"help\"") && StubServer.logs.toString().contains("ModifyPassword");
			}
		});
		// The password screen is logged with its full class name as the module.
		assertTrue(StubServer.logs.toString().contains("\"module\":\"com.seldarel.cstong.login.ModifyPassword\""));
	}
}
