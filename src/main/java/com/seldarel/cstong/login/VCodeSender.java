/*
 * Sends a verification code to a mobile number and runs a 60-second resend countdown. The
 * countdown's deadline, account and code are stored in SharedPreferences named by the tag, so the
 * countdown survives the screen being recreated. sendVcode checks the number and starts a
 * background task; on success the task saves the deadline and starts the timer. The sender is
 * itself the Runnable posted to its Handler once per second. Each tick works out the seconds left
 * from the stored deadline and reports them to the listener. onResume restarts the countdown from
 * the saved deadline, and stopResendTimer clears it.
 */
package com.seldarel.cstong.login;

import android.content.Context;
import android.os.Handler;

import com.cc.android.util.ToastUitls;
import com.cc.android.util.Utils;
import com.lanvaza.http.MyException;
import com.seldarel.cstong.ui.GCAsyncTask;
import com.seldarel.cstong.ui.NetmemAdapter;

import java.util.Date;

public class VCodeSender implements Runnable {
	private final static String KEY_RESEND_TIME = "kResendTime";
	private final static String KEY_ACCOUNT = "kAccount";
	private final static String KEY_VCODE = "kVCode";

	private String mTAG;
	/**
	 * Bound to the looper of the thread that builds the sender, so every tick and listener
	 * callback runs on that thread.
	 */
	private Handler mTimeHandler = new Handler();
	private Context mContext;
	private OnResendStateChangeListener mListener;
	private String mForWhat;
	private NetmemAdapter.OnAdapterLoadListener mOnAdapterLoadListener;

	public VCodeSender(Context context, String tag, String forWhat,
			NetmemAdapter.OnAdapterLoadListener onAdapterLoadListener) {
		mContext = context;
		mTAG = tag;
		mForWhat = forWhat;
		mOnAdapterLoadListener = onAdapterLoadListener;
	}

	public void setOnStateChangeListener(OnResendStateChangeListener listener) {
		mListener = listener;
	}

	public void sendVcode(String account) {
		// 验证码只发往手机，在 UI 线程校验以便提示
		if (ValidityChecker.checkMoblieFormat(mContext, account)) {
			new SendVevifyCodeTask(account).execute();
		}
	}

	public void stopResendTimer() {
		// Storing 0 as the deadline makes every later check of now <= deadline fail, so onResume
		// will not restart the countdown.
		mContext.getSharedPreferences(mTAG, Context.MODE_PRIVATE).edit()
				.putLong(KEY_RESEND_TIME, 0).commit();
		mTimeHandler.removeCallbacks(this);
		if (mListener != null) {
			mListener.onResendTimerStop();
		}
	}

	public boolean onResume() {
		return tryStartingResendTimer();
	}

	// 页面销毁时只停止计时，保留重发时间以便重建后继续倒计时
	public void onDestroy() {
		mTimeHandler.removeCallbacks(this);
	}

	/**
	 * Starts ticking only while the saved deadline is still ahead and a previous account was
	 * stored; returns whether it started. The first reported value uses integer division, so
	 * 59,400 ms left reports 59.
	 */
	private boolean tryStartingResendTimer() {
		boolean started = false;
		if (System.currentTimeMillis() <= getResendTime()) {
			String preAccount = getPreAccount();
			if (!Utils.isEmpty(preAccount)) {
				if (mListener != null) {
					mListener.onResendTimerStart();
					long expiration = (getResendTime() - new Date().getTime())
							/ 1000;
					mListener.onResendTimerChange(expiration);
				}
				// Removing before posting keeps at most one pending tick, even when both
				// onPostExecute and onResume call this.
				mTimeHandler.removeCallbacks(this);
				mTimeHandler.postDelayed(this, 1000);
				started = true;
			}
		}
		return started;
	}

	@Override
	public void run() {
		if (new Date().getTime() < getResendTime()) {
			long expiration = (getResendTime() - new Date().getTime()) / 1000;
			if (mListener != null) {
				// A listener returning false stops the ticks but leaves the stored deadline, so a
				// later onResume picks the countdown up again.
				if (!mListener.onResendTimerChange(expiration)) {
					mTimeHandler.removeCallbacks(this);
				} else {
					mTimeHandler.postDelayed(this, 1000);
				}
			} else {
				mTimeHandler.postDelayed(this, 1000);
			}
		} else {
			// The deadline has passed, so the stored time is cleared and pending ticks are
			// cancelled.
			stopResendTimer();
			if (mListener != null) {
				mListener.onResendTimerStop();
			}
		}
	}

	public void saveResendTime(long time, String account, String vCode) {
		mContext.getSharedPreferences(mTAG, Context.MODE_PRIVATE).edit()
				.putLong(KEY_RESEND_TIME, time).putString(KEY_ACCOUNT, account)
				.putString(KEY_VCODE, vCode).commit();
	}

	private long getResendTime() {
		return mContext.getSharedPreferences(mTAG, Context.MODE_PRIVATE)
				.getLong(KEY_RESEND_TIME, 0);
	}

	public String getPreAccount() {
		return mContext.getSharedPreferences(mTAG, Context.MODE_PRIVATE)
				.getString(KEY_ACCOUNT, "");
	}

	public String getPreVCode() {
		return mContext.getSharedPreferences(mTAG, Context.MODE_PRIVATE)
				.getString(KEY_VCODE, "");
	}

	public interface OnResendStateChangeListener {
		public void onResendTimerStart();

		public boolean onResendTimerChange(long expiration);

		public void onResendTimerStop();
	}

	private class SendVevifyCodeTask extends GCAsyncTask<Void, Void, Exception> {
		private String mAccount;
		private String mVCode;

		public SendVevifyCodeTask(String account) {
			super(mContext,mOnAdapterLoadListener);
			mAccount = account;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception e = null;
			try {
				// Any exception from the request is returned rather than thrown, so onPostExecute
				// can show the failure on the UI thread.
				mVCode = CaptchaSender.sendMobileVCode(mAccount, mForWhat);
			} catch (Exception exception) {
				e = exception;
			}
			return e;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (null == result) {
				// The deadline is 60,000 ms after now. It is saved before tryStartingResendTimer
				// runs because that method reads it back from preferences.
				long time = System.currentTimeMillis() + 60 * 1000;
				saveResendTime(time, mAccount, mVCode);
				tryStartingResendTimer();
				ToastUitls.toastMessage("获取验证码成功", mContext);
			} else {
				if(result instanceof MyException){
					ToastUitls.toastMessage("获取验证码失败", mContext);
					System.out.println("获取验证码失败"+result.toString());
				}else{
					ToastUitls.toastMessage("获取验证码失败",mContext);
				}
			}
		}
	}
}
