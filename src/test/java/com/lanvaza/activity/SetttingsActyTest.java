/*
 * Tests the settings screen. The feedback and about rows open the web page activity with their
 * title and URL. Clearing the cache empties the HTTP and image caches behind a confirm dialog and
 * shows a timed progress dialog. The push checkbox sends status 1 or 0 to the stub server.
 */
package com.lanvaza.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cc.android.cache.ImageCache;
import com.lanvaza.http.HttpProxy;
import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.R;
import com.seldarel.cstong.ui.CircleProgressDialog;
import com.seldarel.cstong.webview.AAAAA;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

public class SetttingsActyTest extends AppHarness {

	private SetttingsActy open() {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(SetttingsActy.class).setup().get();
	}

	private void clickRow(SetttingsActy activity, String title) {
		// Clicks the row in the settings block whose title view shows the given text.
		row((ViewGroup) activity.findViewById(R.id.settings_block_layout), R.id.itm_title, title).performClick();
	}

	@Test
	public void feedbackAndAboutUsOpenWebPage() {
		SetttingsActy activity = open();
		clickRow(activity, SetttingsActy.FEEDBACK);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(AAAAA.class.getName(), page.getComponent().getClassName());
		assertEquals(SetttingsActy.FEEDBACK, page.getStringExtra(AAAAA.EXTRA_TITLE));
		assertEquals(SetttingsActy.FEEDBACK_URL, page.getStringExtra(AAAAA.EXTRA_URL));
		clickRow(activity, SetttingsActy.ABOUT_US);
		assertEquals(SetttingsActy.ABOUT_US_URL, shadowOf(activity).getNextStartedActivity().getStringExtra(AAAAA.EXTRA_URL));
	}

	@Test
	public void clearCacheEmptiesBothCaches() throws Exception {
		SetttingsActy activity = open();
		// Seeds the HTTP cache with a cached request and the image cache with one download, so
		// both caches have content to clear.
		HttpProxy.excuteRequest("notice", "get_notice", new JSONObject(), true);
		ImageCache.displayImage("http://service.example/img/clear.png", new ImageView(activity));
		settle();
		File images = new File(activity.getCacheDir(), "images");
		// Exactly one file, the MD5-named image, must exist before clearing.
		assertEquals(1, images.list().length);
		clickRow(activity, SetttingsActy.CLEAR_CACHE);
		// Confirms the clear dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
		assertEquals(0, HttpProxy.getCacheManager().getCount());
		assertEquals(0, images.list().length);
		// After confirming, the newest dialog must be the progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof CircleProgressDialog);
		assertTrue(progress.isShowing());
		// 进度走完后关闭
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(progress.isShowing());
	}

	@Test
	public void clearCacheWithNothingCached() {
		SetttingsActy activity = open();
		clickRow(activity, SetttingsActy.CLEAR_CACHE);
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
		// With nothing cached, confirming only shows a toast saying there is no cached data to
		// clear.
		assertEquals("无缓存数据需要清除", toast());
	}

	@Test
	public void pushSwitchSetsPushStatus() throws Exception {
		// Registers and logs in a new user so the push status is stored under that user's token.
		String token = registerAndLogin(newMobile(), "secret1").getString("token");
		CheckBox push = (CheckBox) open().findViewById(R.id.sms_switch);
		push.setChecked(true);
		// Lets the asynchronous push request reach the stub server before its state is read.
		settle();
		assertEquals(1, StubServer.pushes.get(token).getInt("status"));
		push.setChecked(false);
		settle();
		assertEquals(0, StubServer.pushes.get(token).getInt("status"));
	}
}
