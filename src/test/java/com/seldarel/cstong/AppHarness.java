/*
 * Base class for the Robolectric tests. Before each test it starts StubServer, clears the
 * HttpProxy token and routes every AsyncTask into a paused executor, so background work runs only
 * when a test pushes it through with settle or waitFor. The view helpers type, click and read
 * views by id. registerAndLogin reaches a logged-in state through LoginManager itself.
 */
package com.seldarel.cstong;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvaza.http.HttpProxy;
import com.seldarel.cstong.login.LoginManager;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	/**
	 * Counter shared by every test in the JVM, so no two newMobile calls return the same number.
	 */
	private static final AtomicInteger MOBILES = new AtomicInteger();
	protected PausedExecutorService executor;

	@Before
	public void startHarness() throws Exception {
		StubServer.start();
		HttpProxy.clearToken();
		executor = new PausedExecutorService();
		// Must come after the executor is created. Without this override, AsyncTasks would not run
		// on this executor and settle could not drain them.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	// runs the AsyncTasks and the main looper until neither has work left
	protected void settle() {
		// Main-looper callbacks can queue new tasks, and finished tasks post results back to the
		// looper. The two are therefore alternated until a runAll pass runs nothing.
		do {
			shadowOf(getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	// for work on the app's own threads: settles until the condition holds, 10 s at most
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// 100 tries with a 100 ms sleep each make the 10 s limit. When time runs out the loop just
		// ends without throwing, so the caller's next assertion reports the failure.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
			settle();
		}
	}

	protected static String newMobile() {
		// Worked example: the third call returns "13900000003", which is "139" followed by the
		// count padded to eight digits, an 11-digit number.
		return String.format("139%08d", MOBILES.incrementAndGet());
	}

	// an account made and logged in through LoginManager, as LoginActivity does
	protected static JSONObject registerAndLogin(String mobile, String password) throws Exception {
		// setLoginMsg stores the login reply in LoginManager as a real login would. The reply is
		// returned so callers can read fields such as "token".
		LoginManager.register(mobile, password, "");
		JSONObject data = LoginManager.login(mobile, password, LoginManager.MOB);
		LoginManager.setLoginMsg(data);
		return data;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// the row of a laid-out list whose title view holds the text
	protected static View row(ViewGroup list, int titleId, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View titleView = list.getChildAt(i).findViewById(titleId);
			// Children that lack the title view are skipped. Only the current children of the list
			// are searched, so the rows must already be present.
			if (titleView != null && title.equals(((TextView) titleView).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// Throwing instead of returning null makes a missing row fail the test at the lookup
		// itself.
		throw new AssertionError("no row " + title);
	}
}
