/*
 * Activity showing a web page whose title and URL arrive as intent extras, with JavaScript enabled
 * and a close button that finishes it. start builds that intent, and OnAAContentClick is a click
 * listener that calls start with a fixed title and URL.
 */
package com.seldarel.cstong.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldarel.cstong.BaseActivity;
import com.seldarel.cstong.R;

/**
 * 网页
 */
public class AAAAA extends BaseActivity {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wch_acty_webview);
		// setContentView must come first because the title is written into the header view of this
		// layout.
		setPageTitle(getIntent().getStringExtra(EXTRA_TITLE));
		findViewById(R.id.webview_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.acty_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a client set, links followed in the page load inside this WebView rather than going
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	/**
	 * No new-task flag is added, so the context is expected to be an activity.
	 */
	public static void start(Context context, String title, String url) {
		Intent intent = new Intent(context, AAAAA.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}

	// 点击后打开网页
	public static class OnAAContentClick implements View.OnClickListener {
		private Context mContext;
		private String mTitle;
		private String mUrl;

		public OnAAContentClick(Context context, String title, String url, String extra) {
			mContext = context;
			mTitle = title;
			mUrl = url;
		}

		@Override
		public void onClick(View v) {
			start(mContext, mTitle, mUrl);
		}
	}
}
