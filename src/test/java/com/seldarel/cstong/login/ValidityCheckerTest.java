/*
 * Checks ValidityChecker's input rules one at a time. Every failure returns false and shows a
 * toast, which is read back with toast. The rules are: the account is a mobile number or an email,
 * the password length, a complete form with matching passwords, and the nickname length.
 */
package com.seldarel.cstong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.seldarel.cstong.AppHarness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ValidityCheckerTest extends AppHarness {

	private Context context = RuntimeEnvironment.getApplication();

	private EditText edit(String text) {
		EditText edit = new EditText(context);
		edit.setText(text);
		return edit;
	}

	@Test
	public void accountIsMobileOrEmail() {
		assertTrue(ValidityChecker.checkAccountFormat(context, "13912345678"));
		assertTrue(ValidityChecker.checkAccountFormat(context, "user.name@example.com"));
		// Ten digits is one short of an 11-digit mobile number and is not an email address either.
		assertFalse(ValidityChecker.checkAccountFormat(context, "1391234567"));
		assertEquals("请输入正确的手机号或邮箱", toast());
		// 后台线程中没有 context，不提示也不抛出
		assertFalse(ValidityChecker.checkMoblieFormat("user.name@example.com"));
	}

	@Test
	public void passwordLengthIsSixToEighteen() {
		// An empty password and a short password get different toasts.
		assertFalse(ValidityChecker.checkPwdLength(context, ""));
		assertEquals("密码不能为空", toast());
		assertFalse(ValidityChecker.checkPwdLength(context, "12345"));
		assertEquals("密码长度为6-18位", toast());
		// At the boundaries, 6 and 18 characters pass and 19 fail.
		assertTrue(ValidityChecker.checkPwdLength(context, "123456"));
		assertTrue(ValidityChecker.checkPwdLength(context, "123456789012345678"));
		assertFalse(ValidityChecker.checkPwdLength(context, "1234567890123456789"));
	}

	@Test
	public void submittedFormNeedsCodeAndSamePasswords() {
		// An empty code, the second field, is refused with the enter-code toast even though the
		// passwords match.
		assertFalse(ValidityChecker.modifyInfoIsEmpty(context, edit("13912345678"), edit(""), edit("secret1"), edit("secret1")));
		assertEquals("请输入验证码", toast());
		assertFalse(ValidityChecker.modifyInfoIsEmpty(context, edit("13912345678"), edit("1234"), edit("secret1"), edit("secret2")));
		assertEquals("两次输入的密码不一致", toast());
		assertTrue(ValidityChecker.modifyInfoIsEmpty(context, edit("13912345678"), edit("1234"), edit("secret1"), edit("secret1")));
	}

	@Test
	public void nicknameLengthCountsGb2312Bytes() {
		// Worked numbers: "ab" is 2 bytes, under the minimum of 3. Each Chinese character counts 2
		// GB2312 bytes, so 2 characters make 4 bytes and 8 characters make 16, the maximum. 9
		// characters make 18 and fail.
		assertFalse(ValidityChecker.checkNicknameLength(context, "ab"));
		assertEquals("昵称长度为3-16个字符", toast());
		assertTrue(ValidityChecker.checkNicknameLength(context, "长沙"));
		assertTrue(ValidityChecker.checkNicknameLength(context, "长沙市民长沙市民"));
		assertFalse(ValidityChecker.checkNicknameLength(context, "长沙市民长沙市民长"));
	}
}
