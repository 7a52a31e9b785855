/*
 * User-centre screen whose avatar, nickname and logout button reflect whether HttpProxy holds a
 * token, with a menu list built from the me-list block content. refresh redraws all of this; it
 * runs on every resume and whenever a fresh_user_info broadcast arrives. Each resume also starts a
 * HomeBannerAsync for the me-list id. Clicks open user info after a login check, open settings, or
 * log out through UserPrensenter, which calls back into the IUserCenter update methods.
 */
package com.seldarel.cstong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.android.cache.ImageCache;
import com.cc.android.util.BlockUIUtis;
import com.cc.android.util.Utils;
import com.lanvaza.activity.SetttingsActy;
import com.lanvaza.http.HttpProxy;
import com.seldarel.cstong.async.HomeBannerAsync;
import com.seldarel.cstong.login.LoginManager;
import com.seldarel.cstong.login.ModifyUserInfo;
import com.seldarel.cstong.login.ValidityChecker;
import com.seldarel.cstong.mode.BlockContent;
import com.seldarel.cstong.mode.HomeBlockContentManager;
import com.seldarel.cstong.prensenter.IUserCenter;
import com.seldarel.cstong.prensenter.UserPrensenter;
import com.seldarel.cstong.webview.ContentLauncher;

import java.util.List;

// 个人中心
public class MeFragment extends Fragment implements IUserCenter, View.OnClickListener {

	private Context context;
	private View mView;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		mView = inflater.inflate(R.layout.wch_fragment_me, container, false);
		mView.findViewById(R.id.me_avatar).setOnClickListener(this);
		mView.findViewById(R.id.setting).setOnClickListener(this);
		mView.findViewById(R.id.logoff).setOnClickListener(this);
		// The receiver is registered once per created view and unregistered in onDestroyView,
		// which keeps the two calls paired when the view is recreated.
		context.registerReceiver(mReceiver, new IntentFilter("fresh_user_info"));
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
		// This runs after the synchronous refresh, so the list first shows whatever the manager
		// already holds.
		new HomeBannerAsync(context, HomeBlockContentManager.ME_LIST_ID).execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		context.unregisterReceiver(mReceiver);
	}

	private void refresh() {
		updateLoginbtn();
		updateLoginImg();
		updateLoginName();
		List<BlockContent> contents = HomeBlockContentManager.getMeListInstance().getAllMembers();
		LinearLayout layout = (LinearLayout) mView.findViewById(R.id.me_root_layout);
		// Rows are matched to contents by index, so layoutMeList must return one row per content,
		// in the same order.
		List<View> rows = new BlockUIUtis(context).layoutMeList(layout, contents);
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).setOnClickListener(new ContentLauncher.OnBlockContentClick(context, contents.get(i)));
		}
	}

	private boolean isLogin() {
		// Login state comes from the HTTP token; a null or empty token means logged out.
		return !Utils.isEmpty(HttpProxy.get_token());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_avatar:
			// Profile editing opens only when the login check passes.
			if (ValidityChecker.checkLoginStatus(context, 1)) {
				startActivity(new Intent(context, ModifyUserInfo.class));
			}
			break;
		case R.id.setting:
			startActivity(new Intent(context, SetttingsActy.class));
			break;
		case R.id.logoff:
			// Passes this fragment as the IUserCenter so the presenter can refresh the button,
			// avatar and name.
			new UserPrensenter(context, this).loginoff();
			break;
		default:
			break;
		}
	}

	@Override
	public void updateLoginbtn() {
		mView.findViewById(R.id.logoff).setVisibility(isLogin() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void updateLoginImg() {
		ImageView avatar = (ImageView) mView.findViewById(R.id.me_avatar);
		if (isLogin()) {
			// The placeholder is set first and is replaced once the avatar bitmap is found in
			// cache or downloaded.
			ImageCache.displayImage(LoginManager.getAvastar(), avatar, R.drawable.wch_user_default_icon);
		} else {
			avatar.setImageResource(R.drawable.wch_user_default_icon);
		}
	}

	@Override
	public void updateLoginName() {
		TextView name = (TextView) mView.findViewById(R.id.me_nickname);
		name.setText(isLogin() ? LoginManager.getUserName() : "点击头像登录");
	}
}
