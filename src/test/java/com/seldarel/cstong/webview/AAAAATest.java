/*
 * Starts AAAAA with a title and a URL in its intent. It then checks that the title appears in the
 * page header, that the web view loads that URL, and that the close button finishes the activity.
 */
package com.seldarel.cstong.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AAAAATest extends AppHarness {

	@Test
	public void showsTitleAndLoadsPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AAAAA.class)
				.putExtra(AAAAA.EXTRA_TITLE, "帮助中心").putExtra(AAAAA.EXTRA_URL, "http://service.example/page/help.html");
		AAAAA activity = Robolectric.buildActivity(AAAAA.class, intent).setup().get();
		assertEquals("帮助中心", text(activity, R.id.pagehead_tv_pagetitle));
		WebView webView = (WebView) activity.findViewById(R.id.acty_webview);
		// Robolectric's shadow only records the URL passed to the web view, so this checks the
		// request made, not the page fetched.
		assertEquals("http://service.example/page/help.html", shadowOf(webView).getLastLoadedUrl());
		click(activity, R.id.webview_btn_close);
		assertTrue(activity.isFinishing());
	}
}
