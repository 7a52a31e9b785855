package com.seldarel.cstong;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppHarness {

	@Test
	public void startShowsUserCentre() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertEquals("点击头像登录", ((TextView) activity.findViewById(R.id.me_nickname)).getText().toString());
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.me_root_layout);
		assertEquals("帮助中心", ((TextView) list.findViewById(R.id.me_list_item_txt)).getText().toString());
	}
}
