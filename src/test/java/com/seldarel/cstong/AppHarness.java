package com.seldarel.cstong;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.lanvaza.http.HttpProxy;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected PausedExecutorService executor;

	@Before
	public void startHarness() throws Exception {
		StubServer.start();
		HttpProxy.clearToken();
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	// runs the AsyncTasks and the main looper until neither has work left
	protected void settle() {
		do {
			shadowOf(getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}
}
