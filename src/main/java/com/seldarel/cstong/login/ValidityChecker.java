/*
 * Static input checks for the login screens. Each returns true when the value passes; otherwise it
 * shows a toast with the reason and returns false. modifyInfoIsEmpty chains the mobile, code,
 * password-length and match checks with short-circuit &&, so only the first failing check's
 * message appears. checkLoginStatus instead opens LoginActivity when type 1 finds no stored token.
 */
package com.seldarel.cstong.login;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cc.android.util.ToastUitls;
import com.cc.android.util.Utils;
import com.lanvaza.http.HttpProxy;
import com.seldarel.cstong.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidityChecker {

	protected static boolean checkPwdLength(Context context, String pResult) {
		boolean flag = false;
		if (Utils.isEmpty(pResult)) {
			ToastUitls.toastMessage(R.string.password_does_not_allow_nulls,
					context);
		} else {
			// Accepts 6 to 18 characters inclusive: "abcde" fails and "abcdef" passes.
			if (pResult.length() < 6 || pResult.length() > 18) {
				ToastUitls.toastMessage(R.string.password_length_illegal,
						context);
			} else {
				flag = true;
			}
		}
		return flag;
	}

	public static boolean checkAccountFormat(Context context, String account) {
		
		// Accepts either a 1 followed by exactly ten digits, or an email-like form: word
		// characters, dots and hyphens, an @, then one or more dot-separated labels. matches()
		// requires the whole string to fit.
		Pattern pattern = Pattern.compile("1[0-9]{10}$|[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+$", Pattern.CASE_INSENSITIVE);
		boolean flag = true;
		if (pattern.matcher(account).matches()) {
			flag = true;
		} else {
			ToastUitls.toastMessage(R.string.account_format_illegal, context);
			flag = false;
		}
		return flag;
	}

	protected static boolean checkMoblieFormat(Context context, String mobile) {
		// The whole string must match, so "13800138000" passes, while a ten-digit number or one
		// with a leading "+86" fails.
		Pattern pattern = Pattern.compile("1[0-9]{10}",Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(mobile);
		boolean flag1 = true;
		if (!matcher.matches()) {
			ToastUitls.toastMessage("请输入正确的手机号", context);
			flag1 = false;
		}
		return flag1;
	}

	public static boolean checkMoblieFormat(String mobile) {
		boolean isMoblieFormat = checkMoblieFormat(null, mobile);
		return isMoblieFormat;
	}

	protected static boolean checkCodeFormat(Context context, String code) {
		boolean flag = true;
		if (Utils.isEmpty(code)) {
			ToastUitls.toastMessage(R.string.code_format_illegal, context);
			flag = false;
		}
		return flag;
	}

	protected static boolean checkPwdIsSame(Context context, String pwd,
			String repwd) {
		boolean flag = true;
		if (!pwd.equals(repwd)) {
			ToastUitls.toastMessage(R.string.pwd_input_illegal, context);
			flag = false;
		}
		return flag;
	}

	public static boolean checkNicknameLength(Context context, String nickname) {
		boolean flag = false;
		if (Utils.isEmpty(nickname)) {
			ToastUitls.toastMessage(R.string.please_input_new_nickname, context);
		} else {
			int length = 0;
			try {
				// Counts GB2312 bytes, where a Chinese character takes two bytes and ASCII one. So
				// "ab" counts 2 and is rejected, while two Chinese characters count 4 and pass. If
				// the encoding is unavailable, it falls back to the character count.
				length = nickname.getBytes("GB2312").length;
			} catch (Exception e) {
				length = nickname.length();
			}
			// The accepted range is 3 to 16 inclusive.
			if (length < 3 || length > 16) {
				ToastUitls.toastMessage(R.string.nickname_length_illegal,
						context);
			} else {
				flag = true;
			}
		}
		return flag;
	}

	public static boolean modifyInfoIsEmpty(Context context, EditText accountEt,
			EditText codeEt, EditText pwdEt, EditText repwdEt) {
		String account = accountEt.getText().toString().trim();
		String code = codeEt.getText().toString().trim();
		String pwd = pwdEt.getText().toString().trim();
		String repwd = repwdEt.getText().toString().trim();
		return checkMoblieFormat(context, account)
				&& checkCodeFormat(context, code)
				&& checkPwdLength(context, pwd)
				&& checkPwdLength(context, repwd)
				&& checkPwdIsSame(context, pwd, repwd);
	}

	public static boolean checkLoginStatus(Context context, int checkType) {
		boolean isLogin = true;
		switch (checkType) {
		case 1:
			// Type 1 is the only check performed; any other value returns true without checking
			// anything.
			String token = HttpProxy.get_token();
			if (Utils.isEmpty(token)) {
				context.startActivity(new Intent(context,LoginActivity.class));
				isLogin = false;
			}
			break;
		default:
			break;
		}
		return isLogin;
	}
}
