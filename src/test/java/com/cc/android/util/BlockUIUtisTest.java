/*
 * Robolectric test that lays out the home bottom block, the service centre block, the me list and
 * the settings block in one shared LinearLayout. It checks child and row counts, the URLs opened
 * by clicks and the order of the settings rows.
 */
package com.cc.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.R;
import com.seldarel.cstong.mode.BlockContent;
import com.seldarel.cstong.mode.HomeBlockContentManager;
import com.seldarel.cstong.webview.AAAAA;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BlockUIUtisTest extends AppHarness {

	/**
	 * Starts a refresh and loads the next page so the manager holds content before its members are
	 * read.
	 */
	private static List<BlockContent> block(HomeBlockContentManager manager) throws Exception {
		manager.startRefresh();
		manager.addNexts();
		return manager.getAllMembers();
	}

	@Test
	public void laysOutHomeUserCentreAndSettingsBlocks() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BlockUIUtis ui = new BlockUIUtis(activity);
		LinearLayout layout = new LinearLayout(activity);
		ui.layoutHomeBottomBlock(layout, block(HomeBlockContentManager.getBlockInstance()));
		assertEquals(2, layout.getChildCount());
		// The second child's image must open the web page with the policy URL.
		layout.getChildAt(1).findViewById(R.id.itm_image).performClick();
		assertEquals("http://service.example/page/policy.html", shadowOf(activity).getNextStartedActivity().getStringExtra(AAAAA.EXTRA_URL));
		ui.layoutHomeCenterBlock(layout, block(HomeBlockContentManager.getServiceInstance()));
		row(layout, R.id.itm_title, "水电缴费").performClick();
		assertEquals("http://service.example/page/water.html", shadowOf(activity).getNextStartedActivity().getStringExtra(AAAAA.EXTRA_URL));
		List<View> rows = ui.layoutMeList(layout, block(HomeBlockContentManager.getMeListInstance()));
		assertEquals(3, rows.size());
		// The layout is reused, so 9 is its total child count after all three calls, while the me
		// list itself returned 3 rows.
		assertEquals(9, layout.getChildCount());
		rows = ui.layoutSeetingBloack(layout);
		// Settings rows carry their titles as tags, which are compared in order as one joined
		// string.
		assertEquals("[意见反馈, 清空缓存, 关于我们]", "[" + rows.get(0).getTag() + ", " + rows.get(1).getTag() + ", " + rows.get(2).getTag() + "]");
	}
}
