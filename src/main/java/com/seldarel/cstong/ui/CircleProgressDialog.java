/*
 * Shows a full-screen circular progress bar in a dialog that the back key can't close. Callers
 * either set progress directly or call startAutoAnim, which resets the bar to 0 and posts the
 * dialog itself as a Runnable. Each run adds one step and reposts after 40 ms until the bar's
 * maximum, then vibrates for 300 ms and dismisses 1.5 s later. With a maximum of 100, filling
 * takes about 100 × 40 ms = 4 s.
 */
package com.seldarel.cstong.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.WindowManager;

import com.cc.android.widget.CircleProgressBar;
import com.seldarel.cstong.R;

public class CircleProgressDialog extends Dialog implements Runnable {

	private CircleProgressBar progbar;
	/**
	 * Bound to the Looper of the thread that builds the dialog, so runs and the dismissal happen
	 * on that thread.
	 */
	private Handler mHandler = new Handler();

	public CircleProgressDialog(Context context) {
		super(context, R.style.theme_dialog);
		setContentView(R.layout.wch_dlg_circle_progressbar);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		setCancelable(false);
		this.progbar = (CircleProgressBar) findViewById(R.id.dlg_circle_progressbar);
	}

	public void startAutoAnim() {
		this.progbar.setProgress(0);
		this.mHandler.post(this);
	}

	public void setProgress(int progress) {
		this.progbar.setProgress(progress);
	}

	public void run() {
		if (this.progbar.getProgress() < this.progbar.getMaxProgress()) {
			this.progbar.setProgress(progbar.getProgress() + 1);
			this.mHandler.postDelayed(this, 40L);
		} else {
			((Vibrator) getContext().getSystemService(
					Context.VIBRATOR_SERVICE)).vibrate(300L);
			this.mHandler.postDelayed(this.mDismissRunnable, 1500L);
		}
	}

	private Runnable mDismissRunnable = new Runnable() {
		public void run() {
			dismiss();
		}
	};
}
