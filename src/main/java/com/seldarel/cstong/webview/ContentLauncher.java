/*
 * Click listener that opens one block content item: it stops when the item needs login and the
 * check fails, logs the item's module and code, then opens either a web page or an activity.
 */
package com.seldarel.cstong.webview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seldarel.cstong.login.ValidityChecker;
import com.seldarel.cstong.log.WshLogger;
import com.seldarel.cstong.mode.BlockContent;

/**
 * 打开内容：网址在网页中打开，module 为本应用的页面时打开该页面
 */
public class ContentLauncher {

	public static class OnBlockContentClick implements View.OnClickListener {
		private Context mContext;
		private BlockContent mContent;

		public OnBlockContentClick(Context context, BlockContent content) {
			mContext = context;
			mContent = content;
		}

		@Override
		public void onClick(View v) {
			if (mContent.getNeetLoginTag() == 1 && !ValidityChecker.checkLoginStatus(mContext, 1)) {
				return;
			}
			WshLogger.logModule(mContent.getModule(), mContent.getCode());
			if (mContent.getIdType() == BlockContent.IDTYPE_LINK) {
				// For link items the id holds the URL.
				AAAAA.start(mContext, mContent.getTitle(), mContent.getmId());
			} else {
				Intent intent = new Intent().setClassName(mContext, mContent.getModule());
				// Resolving first skips the launch when module names no activity in this package,
				// so no activity-not-found error is raised.
				if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
					mContext.startActivity(intent);
				}
			}
		}
	}
}
