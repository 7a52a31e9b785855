/*
 * Profile-editing screen where the user can pick and crop a new avatar and change the nickname.
 * Both requests go to a UserPrensenter, and the screen implements IUserCenter to receive its
 * callbacks. The avatar view is filled from LoginManager's stored URL at creation and again
 * whenever updateLoginImg is called. A nickname is sent only when non-empty and different from the
 * stored one, and LoginManager's name changes only in updateLoginName.
 */
package com.seldarel.cstong.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cc.android.cache.ImageCache;
import com.cc.android.util.Utils;
import com.cc.android.widget.ClippedImagePicker;
import com.seldarel.cstong.BaseActivity;
import com.seldarel.cstong.R;
import com.seldarel.cstong.prensenter.IUserCenter;
import com.seldarel.cstong.prensenter.UserPrensenter;

public class ModifyUserInfo extends BaseActivity implements View.OnClickListener, ClippedImagePicker.OnImageObtainedListener, IUserCenter {
	private UserPrensenter prensenter;
	/**
	 * Holds the submitted nickname until updateLoginName copies it into LoginManager.
	 */
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wch_acty_modify_user_info);
		setPageTitle("修改用户资料");
		setPageTitleReturnListener(null);
		findViewById(R.id.modifyuser_btn_modify_avatar).setOnClickListener(this);
		findViewById(R.id.confirm_submit).setOnClickListener(this);
		prensenter = new UserPrensenter(context, this);
		updateLoginImg();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.modifyuser_btn_modify_avatar:
				ClippedImagePicker picker = new ClippedImagePicker();
				picker.setListener(this);
				picker.startAttach(getSupportFragmentManager());
				break;
			case R.id.confirm_submit:
				nickname = ((EditText) findViewById(R.id.modifyuser_txt_nickname)).getText().toString().trim();
				if (Utils.isEmpty(nickname)) {
					toastMessage("昵称不能为空");
				} else if (!nickname.equals(LoginManager.getUserName())) {
					prensenter.modifyUserName(nickname);
				} else {
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onImageCliped(Bitmap bitmap) {
		// The cropped bitmap goes straight to the presenter.
		prensenter.modifyUserIcon(bitmap);
	}

	@Override
	public void updateLoginbtn() {
	}

	@Override
	public void updateLoginImg() {
		ImageView mAvatar = (ImageView) findViewById(R.id.modifyuser_iv_avatar);
		String uri = LoginManager.getAvastar();
		// When no avatar URL is stored, the image view keeps whatever it already shows.
		if (!Utils.isEmpty(uri)) {
			ImageCache.displayImage(uri, mAvatar);
		}
	}

	@Override
	public void updateLoginName() {
		LoginManager.setUserName(nickname);
		finish();
	}
}
