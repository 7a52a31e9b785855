/*
 * Drives ModifyUserInfo for a freshly logged-in account. It covers a nickname change, refusal of
 * an empty nickname, and an avatar change by album pick, crop and upload. The avatar test replays
 * both activity results by hand through the shadow, first a picked image URI and then a cropped
 * bitmap. It then checks that StubServer, LoginManager and the avatar view agree.
 */
package com.seldarel.cstong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

public class ModifyUserInfoTest extends AppHarness {

	private ModifyUserInfo open() throws Exception {
		// The account is logged in before the activity is built, so the screen opens with a
		// current user.
		registerAndLogin(newMobile(), "secret1");
		return Robolectric.buildActivity(ModifyUserInfo.class).setup().get();
	}

	@Test
	public void changeNickname() throws Exception {
		ModifyUserInfo activity = open();
		type(activity, R.id.modifyuser_txt_nickname, "长沙市民");
		click(activity, R.id.confirm_submit);
		settle();
		assertEquals("昵称修改成功", toast());
		assertEquals("长沙市民", LoginManager.getUserName());
		assertEquals("长沙市民", StubServer.accounts.get(LoginManager.getUserMobile()).getString("username"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyNicknameIsRefused() throws Exception {
		ModifyUserInfo activity = open();
		// There is no settle here: the empty-nickname toast is checked straight after the click,
		// with no queued work run.
		click(activity, R.id.confirm_submit);
		assertEquals("昵称不能为空", toast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void changeAvatarFromAlbum() throws Exception {
		ModifyUserInfo activity = open();
		ShadowActivity shadow = shadowOf(activity);
		click(activity, R.id.modifyuser_btn_modify_avatar);
		settle();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Choosing the album entry in the picker dialog starts an ACTION_PICK for a result.
		picker.findViewById(R.id.btnSelFromAlbums).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a content URI for the pick makes the activity start a crop request, read next.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// getIntExtra falls back to 0, so a crop intent without aspectX fails this check.
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap under "data". Settling then runs the upload.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		settle();
		assertEquals("头像修改成功", toast());
		assertFalse(picker.isShowing());
		String avatar = StubServer.accounts.get(LoginManager.getUserMobile()).getString("avatar");
		assertEquals(avatar, LoginManager.getAvastar());
		// The stored avatar is a full URL. Removing the host part gives the path that
		// StubServer.avatars uses as its key.
		assertTrue(StubServer.avatars.containsKey(avatar.replace("http://service.example", "")));
		ImageView view = (ImageView) activity.findViewById(R.id.modifyuser_iv_avatar);
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
	}
}
