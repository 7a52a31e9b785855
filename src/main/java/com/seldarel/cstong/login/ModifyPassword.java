/*
 * Password-change screen: its single button checks the lengths of both the old and new passwords.
 * A background task then calls LoginManager.modifyPassword and closes the screen on success, or
 * shows a failure toast.
 */
package com.seldarel.cstong.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.seldarel.cstong.BaseActivity;
import com.seldarel.cstong.R;
import com.seldarel.cstong.async.DefiniteAsyncTask;

public class ModifyPassword extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wch_me_modify_pwd);
		setPageTitle("修改密码");
		setPageTitleReturnListener(null);
		findViewById(R.id.modify).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is not inspected, because only the modify button has this listener.
		EditText oldPwd = (EditText) findViewById(R.id.original_pwd);
		EditText newPwd = (EditText) findViewById(R.id.new_pwd);
		// Both passwords are trimmed first, and the new one is checked only when the old one
		// passes.
		if (ValidityChecker.checkPwdLength(context, oldPwd.getText().toString().trim())
				&& ValidityChecker.checkPwdLength(context, newPwd.getText().toString().trim())) {
			new ModifyPwd(oldPwd, newPwd).execute();
		}
	}

	private class ModifyPwd extends DefiniteAsyncTask<Void, Void, Exception> {
		private String _oldPwd;
		private String _newPwd;

		public ModifyPwd(EditText oldPwd, EditText newPwd) {
			super(ModifyPassword.this.context, "正在修改密码，请稍等---");
			_oldPwd = oldPwd.getText().toString().trim();
			_newPwd = newPwd.getText().toString().trim();
		}

		@Override
		protected Exception doInBackground(Void... arg0) {
			try {
				LoginManager.modifyPassword(_oldPwd, _newPwd);
			} catch (Exception e) {
				// Exceptions become the task result so that onPostExecute, on the UI thread,
				// decides between success and failure.
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				toastMessage("修改成功");
				finish();
			} else {
				toastMessage("修改失败");
				System.out.println("修改失败" + result.toString());
			}
		}
	}
}
