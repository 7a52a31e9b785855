/*
 * Initialises the HTTP proxy, login state and push service with the application context at process
 * start, before any activity runs.
 */
package com.seldarel.cstong;

import android.app.Application;

import com.lanvaza.http.HttpProxy;
import com.seldarel.cstong.login.LoginManager;
import com.seldarel.cstong.push.PushManager;

public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HttpProxy.init(this);
		LoginManager.init(this);
		PushManager.init(this);
	}
}
