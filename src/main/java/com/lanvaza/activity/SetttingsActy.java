/*
 * Builds the settings screen. It lays out a block of setting rows and gives the feedback and about
 * rows click handlers built with their title and address. The clear-cache row goes through a
 * confirmation dialog whose OK callback empties the HTTP response cache and the image cache. A
 * checkbox switches push messages by running a background task that passes an open or close status
 * to the push manager.
 */
package com.lanvaza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cc.android.cache.ImageCache;
import com.cc.android.util.BlockUIUtis;
import com.seldarel.cstong.BaseActivity;
import com.seldarel.cstong.R;
import com.seldarel.cstong.async.DefiniteAsyncTask;
import com.seldarel.cstong.baidupush.BaiduPushManager;
import com.seldarel.cstong.db.HttpCacheManager;
import com.seldarel.cstong.push.PushManager;
import com.seldarel.cstong.ui.CircleProgressDialog;
import com.seldarel.cstong.ui.OkCancelDialog;
import com.seldarel.cstong.webview.AAAAA;

import java.util.List;

public class SetttingsActy extends BaseActivity implements
		OkCancelDialog.OnOKClickedListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener{

	/**
	 * Row tags: disposeSubBlockLayouts compares each row's tag with FEEDBACK, CLEAR_CACHE and
	 * ABOUT_US by equals, so a row gets a listener only when its tag equals one of these values.
	 */
	public static final String FEEDBACK = "意见反馈";
	public static final String FEEDBACK_URL = "http://10.8.88.14:8080/cst/index.php?m=feedback&a=index";
	public static final String CLEAR_CACHE = "清空缓存";
	public static final String ABOUT_US = "关于我们";
	public static final String ABOUT_US_URL = "http://10.8.88.14:8080/cst/index.php?m=aboutus&a=index";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wch_acty_setting);
		setPageTitle("设置");
		setPageTitleReturnListener(null);
		// Runs after setContentView because it looks up the block layout with findViewById, which
		// needs the content view in place.
		disposeSubBlockLayouts();
		CheckBox pushBtn = (CheckBox) findViewById(R.id.sms_switch);
		pushBtn.setOnCheckedChangeListener(this);
	}

	@SuppressLint("NewApi")
	public void disposeSubBlockLayouts() {

		LinearLayout blockLayout = (LinearLayout) findViewById(R.id.settings_block_layout);
		BlockUIUtis blockUIUtis = new BlockUIUtis(context);
		List<View> list = blockUIUtis.layoutSeetingBloack(blockLayout);

		// Each view is tested against all three tags in turn; a view whose tag matches none gets
		// no listener here.
		for (View v : list) {
			if (FEEDBACK.equals(v.getTag())) {
				v.setOnClickListener(new AAAAA.OnAAContentClick(context, FEEDBACK,
						FEEDBACK_URL, ""));
			}
			// The clear-cache row uses this activity's onClick, so clearing always passes through
			// the confirmation dialog first.
			if (CLEAR_CACHE.equals(v.getTag())) {
				v.setOnClickListener(this);
			}
			if (ABOUT_US.equals(v.getTag())) {
				v.setOnClickListener(new AAAAA.OnAAContentClick(context, ABOUT_US,
						ABOUT_US_URL, ""));
			}
		}

	}

	@Override
	public void onOKClicked() {
		HttpCacheManager cm = new HttpCacheManager(context);
		// With a count of zero nothing is cleared and only a toast appears; the image cache is
		// cleared only together with a non-empty HTTP cache.
		if (cm.getCount() > 0) {
			cm.clear();
			ImageCache.clear();
			CircleProgressDialog dlg =new CircleProgressDialog(context);
			dlg.show();
			dlg.startAutoAnim();
		} else {
			toastMessage("无缓存数据需要清除");
		}
	}

	// =========================== service ============================//
	private class SwitchPushService extends
			DefiniteAsyncTask<Void, Void, Exception> {

		/**
		 * Status passed to the push manager, set from onCheckedChanged to either
		 * PushManager.OPEN_PUSH_MESSAGE or PushManager.CLOSE_PUSH_MESSAGE.
		 */
		private int status;

		public SwitchPushService(int status) {
			// Hands the activity's context and a please-wait message to the base task.
			super(SetttingsActy.this.context, "正在切换推送服务开关，请稍等...");
			this.status = status;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			// A failure from setPushStatus is caught and printed here, so the task returns null in
			// every case and onPostExecute never receives an exception.
			try {
				BaiduPushManager.setPushStatus(status);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);

		}
	}

	/*
	 * 清除缓存
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the clear-cache row is wired to this listener; pressing OK in the dialog leads to
		// onOKClicked.
		OkCancelDialog dlg = new OkCancelDialog(context);
		dlg.setMessage("确定要清除所有缓存数据吗？");
		dlg.setOnOKClickedListener(this);
		dlg.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle starts a new task: checked opens push messages and unchecked closes them.
		if (isChecked) {
			new SwitchPushService(PushManager.OPEN_PUSH_MESSAGE).execute();
		}else {
			new SwitchPushService(PushManager.CLOSE_PUSH_MESSAGE).execute();
		}
		
	}
}
