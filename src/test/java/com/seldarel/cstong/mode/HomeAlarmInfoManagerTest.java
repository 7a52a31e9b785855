/*
 * Loads the alarm notices through HomeBlockContentManager and hands them to HomeAlarmInfoManager,
 * which cycles them through one TextView. The test waits for the first notice and then the second,
 * and checks that a click opens the shown notice's page. It also checks that the text stops
 * changing after stopAlarmInfo.
 */
package com.seldarel.cstong.mode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.webview.AAAAA;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeAlarmInfoManagerTest extends AppHarness {

	@Test
	public void showsEachNoticeInTurn() throws Exception {
		HomeBlockContentManager notices = new HomeBlockContentManager(HomeBlockContentManager.HOME_ALARM_INFO_ID);
		// loadNexts fetches a page and addNexts adds it to getAllMembers. Both must run before the
		// list is handed over.
		notices.loadNexts();
		notices.addNexts();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final TextView view = new TextView(activity);
		HomeAlarmInfoManager rotation = new HomeAlarmInfoManager(activity, view, notices.getAllMembers());
		rotation.loadAlarmInfo();
		// The rotation runs on its own timing, so waitFor polls the view's text.
		waitFor(shows(view, "长沙市气象台发布暴雨蓝色预警"));
		view.performClick();
		assertEquals("http://service.example/page/notice1.html", shadowOf(activity).getNextStartedActivity().getStringExtra(AAAAA.EXTRA_URL));
		waitFor(shows(view, "部分路段出现道路结冰，请注意出行安全"));
		// 停止后不再轮换
		rotation.stopAlarmInfo();
		// Waiting 3.5 s and settling gives a further change time to appear, yet the text must
		// still be the second notice.
		Thread.sleep(3500);
		settle();
		assertEquals("部分路段出现道路结冰，请注意出行安全", view.getText().toString());
	}

	private static Callable<Boolean> shows(final TextView view, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		};
	}
}
