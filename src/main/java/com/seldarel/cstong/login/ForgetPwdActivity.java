/*
 * Screen for resetting a forgotten password. The user first requests an SMS code through a
 * VCodeSender set up with the forget-password type. The user then submits the account, code and
 * new password, which a background task sends through LoginManager.findPassword. The resend-timer
 * callbacks implemented here let the sender drive the send button's state and label. The sender
 * must also be given this activity's onResume and onDestroy.
 */
package com.seldarel.cstong.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cc.android.widget.MyButton;
import com.seldarel.cstong.BaseActivity;
import com.seldarel.cstong.R;
import com.seldarel.cstong.async.DefiniteAsyncTask;

public class ForgetPwdActivity extends BaseActivity implements VCodeSender.OnResendStateChangeListener, View.OnClickListener {
	private VCodeSender mSender;
	private EditText account;
	private Button btnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wch_me_find_pwd);
		setPageTitle("找回密码");
		setPageTitleReturnListener(null);
		account = (EditText) findViewById(R.id.account);

		btnSend = (MyButton) findViewById(R.id.get_code);
		findViewById(R.id.get_code).setOnClickListener(this);
		findViewById(R.id.confirm_modify).setOnClickListener(this);
		// The listener is registered right after construction, before any click can start a send.
		mSender = new VCodeSender(this, "ForgetPassword", CaptchaSender.SEND_TYPE_FORGET_PWD, null);
		mSender.setOnStateChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A true result puts the account the sender last used back into the field; false only
		// resets the button to its default label.
		if (mSender.onResume()) {
			account.setText(mSender.getPreAccount());
		} else {
			btnSend.setText(R.string.bind_get_captcha);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code:
			String accountInfo = account.getText().toString();
			// The code is requested only when the untrimmed account text passes the format check.
			if (ValidityChecker.checkAccountFormat(context, accountInfo)) {
				mSender.sendVcode(accountInfo);
			}
			break;
		case R.id.confirm_modify:
			EditText code = (EditText)findViewById(R.id.code);
			EditText pwd = (EditText)findViewById(R.id.pwd);
			EditText repwd = (EditText)findViewById(R.id.repwd);

			// The reset request runs only when modifyInfoIsEmpty returns true for these four
			// fields.
			if(ValidityChecker.modifyInfoIsEmpty(context, account, code, pwd, repwd)){
				new FindPwdAsync(repwd, code).execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResendTimerStart() {
		btnSend.setEnabled(false);
		account.setEnabled(true);
	}

	@Override
	public boolean onResendTimerChange(long expiration) {
		// The expiration value is shown as the remaining seconds, so 42 gives "42秒后重发" on that
		// tick.
		btnSend.setText(expiration + "秒后重发");
		return true;
	}

	@Override
	public void onResendTimerStop() {
		btnSend.setEnabled(true);
		btnSend.setText(R.string.bind_get_captcha);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands destruction on to the sender, matching the onResume forwarding above.
		mSender.onDestroy();
	}

	private class FindPwdAsync extends DefiniteAsyncTask<Void, Void, Exception>{
		private String pwd;
		private String code;
		public FindPwdAsync(EditText pwd, EditText code) {
			super(ForgetPwdActivity.this.context, "正在找回密码，请稍等...");
			// The texts are read and trimmed when the task is built on the UI thread, so later
			// edits do not change the request.
			this.pwd = pwd.getText().toString().trim();
			this.code = code.getText().toString().trim();
		}

		@Override
		protected Exception doInBackground(Void... arg0) {
			try {
				LoginManager.findPassword(account.getText().toString().trim(), pwd, code);
			} catch (Exception e) {
				// Any exception becomes the task's result instead of being thrown, so
				// onPostExecute can report it on the UI thread.
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// A null result means findPassword returned without throwing, and the screen then
			// closes.
			if (result == null) {
				toastMessage("成功找回，请使用新密码登录");
				finish();
			}else{
				toastMessage("找回失败");
				System.out.println("找回失败"+result.toString());
			}
		}
	}
}
