/*
 * Login screen whose buttons open registration or password recovery. For the login button, it
 * checks the mobile account and password locally, then a background task calls LoginManager.login
 * with the mobile login code. On success, the returned user data is stored through
 * LoginManager.setLoginMsg, a "fresh_user_info" broadcast is sent and the screen closes.
 */
package com.seldarel.cstong.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.seldarel.cstong.BaseActivity;
import com.seldarel.cstong.R;
import com.seldarel.cstong.async.DefiniteAsyncTask;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wch_me_login);
		setPageTitle("登录");
		setPageTitleReturnListener(null);

		findViewById(R.id.forget_pwd).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves whichever navigation branch runs; the login branch leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.register:
			intent.setClass(context, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login:
			EditText account = (EditText) findViewById(R.id.wch_me_login_mobile);
			EditText pwd = (EditText) findViewById(R.id.wch_me_login_password);
			// Both checks use trimmed text, and && skips the password check when the account
			// format fails.
			if (ValidityChecker.checkAccountFormat(context, account.getText().toString().trim())
					&& ValidityChecker.checkPwdLength(context, pwd.getText().toString().trim())) {
				new LoginAsync(account, pwd).execute();
			}
			break;
		case R.id.forget_pwd:
			intent.setClass(context, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private class LoginAsync extends DefiniteAsyncTask<Void, Void, Exception> {
		private String account;
		private String pwd;
		/**
		 * Holds the login response's data object between doInBackground and onPostExecute; it is
		 * read only when no exception was returned.
		 */
		private JSONObject jsonObject;

		public LoginAsync(EditText account, EditText pwd) {
			super(LoginActivity.this.context, "正在登录，请稍等---");
			// Trimmed values are captured when the task is constructed, before any work leaves the
			// UI thread.
			this.account = account.getText().toString().trim();
			this.pwd = pwd.getText().toString().trim();
		}

		@Override
		protected Exception doInBackground(Void... arg0) {
			try {
				jsonObject = LoginManager.login(account, pwd, LoginManager.MOB);
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				// The token and profile are stored before the broadcast is sent, so receivers that
				// run afterwards find LoginManager already updated.
				LoginManager.setLoginMsg(jsonObject);
				sendBroadcast(new Intent("fresh_user_info"));
				finish();
			} else {
				toastMessage("登录失败");
				System.out.println("登录失败信息" + result.toString());
			}
		}
	}

}
