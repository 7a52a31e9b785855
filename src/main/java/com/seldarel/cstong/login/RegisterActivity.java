/*
 * Registration screen built like the forgot-password screen. A VCodeSender set up with the
 * register type sends the SMS code and drives the countdown on the send button. A background task
 * then submits the account, code and password through LoginManager.register. While the countdown
 * runs, both the button and the mobile field are disabled, so the number cannot be edited until it
 * stops. The sender must receive this activity's onResume and onDestroy.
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

public class RegisterActivity extends BaseActivity implements VCodeSender.OnResendStateChangeListener, View.OnClickListener {
	private VCodeSender mSender;
	private EditText txtAccount;
	private Button btnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wch_me_register);
		setPageTitle("注册");
		setPageTitleReturnListener(null);
		btnSend = (MyButton) findViewById(R.id.get_code);
		txtAccount = (EditText) findViewById(R.id.mobile);
		btnSend.setOnClickListener(this);
		// The listener is set right after construction, before any click can start a send.
		mSender = new VCodeSender(this, "Register", CaptchaSender.SEND_TYPE_REGISTER, null);
		mSender.setOnStateChangeListener(this);
		findViewById(R.id.confirm_submit).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A true result brings back the last account the sender used; false resets the button
		// label.
		if (mSender.onResume()) {
			txtAccount.setText(mSender.getPreAccount());
		} else {
			btnSend.setText(R.string.bind_get_captcha);
		}
	}

	@Override
	public void onResendTimerStart() {
		btnSend.setEnabled(false);
		// The field is locked together with the button and is unlocked again only in
		// onResendTimerStop.
		txtAccount.setEnabled(false);
	}

	@Override
	public boolean onResendTimerChange(long expiration) {
		// The expiration value is shown as remaining seconds, so 30 gives "30秒后重发" on that tick.
		btnSend.setText(expiration + "秒后重发");
		return true;
	}

	@Override
	public void onResendTimerStop() {
		btnSend.setEnabled(true);
		txtAccount.setEnabled(true);
		btnSend.setText(R.string.bind_get_captcha);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_submit:
			EditText code = (EditText) findViewById(R.id.code);
			EditText pwd = (EditText) findViewById(R.id.pwd);
			EditText repwd = (EditText) findViewById(R.id.repwd);

			// Registration runs only when modifyInfoIsEmpty returns true for all four fields.
			if (ValidityChecker.modifyInfoIsEmpty(context, txtAccount, code, pwd, repwd)) {
				new RegisterAsync(repwd, code).execute();
			}
			break;
		case R.id.get_code:
			// The account is checked untrimmed here, while RegisterAsync trims it before sending.
			String accountInfo = txtAccount.getText().toString();
			if (ValidityChecker.checkAccountFormat(context, accountInfo)) {
				mSender.sendVcode(accountInfo);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands destruction on to the sender after the activity's own teardown.
		mSender.onDestroy();
	}

	private class RegisterAsync extends DefiniteAsyncTask<Void, Void, Exception> {
		private String pwd;
		private String code;

		public RegisterAsync(EditText pwd, EditText code) {
			super(RegisterActivity.this.context, "正在进行注册，请稍等...");
			this.pwd = pwd.getText().toString().trim();
			this.code = code.getText().toString().trim();
		}

		@Override
		protected Exception doInBackground(Void... arg0) {
			try {
				LoginManager.register(txtAccount.getText().toString().trim(), pwd, code);
			} catch (Exception e) {
				// Returning the exception lets onPostExecute show the failure toast rather than
				// throwing on the background thread.
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// A null result means register returned without throwing; the response it returns is
			// not inspected here.
			if (result == null) {
				toastMessage("注册成功");
				finish();
			} else {
				toastMessage("注册失败");
				System.out.println("注册失败" + result.toString());
			}
		}
	}
}
