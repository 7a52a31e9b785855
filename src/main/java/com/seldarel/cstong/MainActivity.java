/*
 * Home activity that hosts the user-centre fragment and, when a saved login token exists, starts
 * automatic login.
 */
package com.seldarel.cstong;

import android.os.Bundle;

import com.cc.android.util.Utils;
import com.seldarel.cstong.login.LoginManager;
import com.seldarel.cstong.prensenter.UserPrensenter;

public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wch_acty_main);
		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_stage_layout, new MeFragment()).commit();
		}
		// 有保存的登录信息时自动登录
		if (!Utils.isEmpty(LoginManager.getToken())) {
			new UserPrensenter(context).autoLogin();
		}
	}
}
