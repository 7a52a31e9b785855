/*
 * Drives two dialog helpers inside a Robolectric activity. An OkCancelDialog is checked through
 * the views and click listeners of the latest shown dialog. A DefiniteAsyncTask is checked for
 * showing its progress dialog while the background work runs and closing it afterward.
 */
package com.seldarel.cstong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.R;
import com.seldarel.cstong.async.DefiniteAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends AppHarness {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own started activity to host
	 * its dialogs.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void okCancelDialogCallsItsListeners() {
		final List<String> clicks = new ArrayList<String>();
		OkCancelDialog dlg = new OkCancelDialog(activity);
		dlg.setTitle("提示");
		dlg.setMessage("确定吗？");
		dlg.setOnOKClickedListener(new OkCancelDialog.OnOKClickedListener() {
			@Override
			public void onOKClicked() {
				clicks.add("ok");
			}
		});
		dlg.setOnCancelClickedListener(new OkCancelDialog.OnCancelClickedListener() {
			@Override
			public void onCancelClicked() {
				clicks.add("cancel");
			}
		});
		dlg.show();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("确定吗？", ((TextView) shown.findViewById(R.id.dlg_tv_msg)).getText().toString());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.dlg_tv_title).getVisibility());
		// Cancel calls its listener and also dismisses the dialog. The ok click after it still
		// reaches its listener through the dismissed dialog's views, which is why the list reads
		// cancel, then ok.
		shown.findViewById(R.id.dlg_cancel).performClick();
		assertFalse(shown.isShowing());
		shown.findViewById(R.id.dlg_ok).performClick();
		assertEquals("[cancel, ok]", clicks.toString());
		// This still acts on the views that were shown, so the cancel button found earlier turns
		// GONE.
		dlg.hideCancelButton(true);
		assertEquals(View.GONE, shown.findViewById(R.id.dlg_cancel).getVisibility());
	}

	@Test
	public void definiteTaskShowsProgressWhileRunning() {
		final List<Boolean> showing = new ArrayList<Boolean>();
		new DefiniteAsyncTask<Void, Void, Void>(activity, "请稍等...") {
			@Override
			protected Void doInBackground(Void... params) {
				// Records whether the latest dialog, which the test takes to be the task's
				// progress dialog, is showing while the background work runs.
				showing.add(ShadowDialog.getLatestDialog().isShowing());
				return null;
			}
		}.execute();
		settle();
		assertTrue(showing.get(0));
		// After settle() the same dialog must be closed. Together with the value recorded during
		// the work, this shows it was open only while the task ran.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
