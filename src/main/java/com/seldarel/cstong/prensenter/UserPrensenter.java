/*
 * Runs the personal-center account operations (logout, auto-login, nickname change and avatar
 * change), each as a new background task started by one public method. Every task calls
 * LoginManager in doInBackground and catches any exception, returning it instead of throwing, so
 * onPostExecute on the UI thread treats null as success. Results reach the screen through the
 * MeFragment or ModifyUserInfo given to the constructor, and the two edit tasks also send a
 * "fresh_user_info" broadcast.
 */
package com.seldarel.cstong.prensenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cc.android.util.ToastUitls;
import com.lanvaza.http.MyException;
import com.seldarel.cstong.MeFragment;
import com.seldarel.cstong.async.DefiniteAsyncTask;
import com.seldarel.cstong.login.LoginManager;
import com.seldarel.cstong.login.ModifyUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

// 与个人中心布局相关的处理
public class UserPrensenter {

	/**
	 * Set only by the MeFragment constructor; only the logout task refreshes it.
	 */
	private MeFragment fragment;

	private Context context;

	/**
	 * Set only by the ModifyUserInfo constructor; the nickname and avatar tasks call it on
	 * success, so modifyUserName and modifyUserIcon need an instance built this way.
	 */
	private ModifyUserInfo modifyUserInfo;

	public UserPrensenter(Context context, MeFragment fragment) {
		this.context = context;
		this.fragment = fragment;
	}

	/**
	 * Leaves fragment and modifyUserInfo null, which fits autoLogin because its task uses neither.
	 */
	public UserPrensenter(Context context) {
		this.context = context;
	}
	
	public UserPrensenter(Context context, ModifyUserInfo modifyUserInfo) {
		this.context = context;
		this.modifyUserInfo = modifyUserInfo;
	}

	// 注销
	public void loginoff() {
		new LoginOut().execute();
	}

	// 自动登陆
	public void autoLogin() {
		new AutoLogin().execute();
	}
	
	// 修改用户信息
	public void modifyUserIcon(Bitmap bm) {
		new ChangeAvatarTask(bm).execute();
	}
		
	// 修改用户昵称 
	public void modifyUserName(String username) {
		new ChangeInfoTask(username).execute();
	}
	
	// 修改用户昵称
	private class ChangeInfoTask extends DefiniteAsyncTask<String, Void, Exception> {
			
		private String userName;
		
		public ChangeInfoTask(String paramVal) {
			super(context, "正在修改用户昵称，请稍等...");
			userName = paramVal;
		}
		
		@Override
		protected Exception doInBackground(String... params) {
			try {
				LoginManager.modifyUserName(userName);
				return null;
			} catch (Exception e) {
				return e;
			}
		}
			
		protected void onPostExecute(Exception result) {
				
			super.onPostExecute(result);
			if (result == null) {
				ToastUitls.toastMessage("昵称修改成功", context);
				modifyUserInfo.updateLoginName();
				context.sendBroadcast(new Intent("fresh_user_info"));
			} else {
				// A MyException's own text is shown to the user; any other failure gets the
				// generic message.
				if(result instanceof MyException){
					ToastUitls.toastMessage(result.toString(), context);
				}else {
					ToastUitls.toastMessage("昵称修改失败", context);
				}
			}
		}
	}
		
	// 修改用户头像
	private class ChangeAvatarTask extends DefiniteAsyncTask<Void, Void, Exception> {
			
		private Bitmap mBitMap;
		
		private JSONObject jsonObject;
		
		public ChangeAvatarTask(Bitmap bm) {
			super(context, "正在修改用户图像，请稍等...");
			mBitMap = bm;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				jsonObject = LoginManager.modifyUserIcon(mBitMap);
				return null;
			} catch (Exception e) {
				return e;
			}
		}
			
		protected void onPostExecute(Exception result) {
			
			super.onPostExecute(result);
			if (result == null) {
				ToastUitls.toastMessage("头像修改成功", context);
				// 头像
				try {
					// The reply's "middle_avatar" is stored before the broadcast and image refresh
					// below; a JSONException here is only printed, and those steps still run.
					LoginManager.setUserAvastar(jsonObject.getString("middle_avatar"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				context.sendBroadcast(new Intent("fresh_user_info"));
				modifyUserInfo.updateLoginImg();
			} else {
				ToastUitls.toastMessage("头像修改失败", context);
			}
		}
	}
	
	// 自动登陆
	private class AutoLogin extends
	AsyncTask<Void, Void, Exception> {
		// 返回结果
		private JSONObject jsonObject;
		/**
		 * A plain AsyncTask built with no context or message, unlike the other three tasks.
		 */
		@Override
		protected Exception doInBackground(Void... arg0) {
			
			try {
				jsonObject = LoginManager.autoLogin();
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				// Only a successful reply goes to setLoginMsg; a failed auto-login leaves the
				// stored login state untouched.
				LoginManager.setLoginMsg(jsonObject);
			}
		}
	}

	// 注销请求
	private class LoginOut extends DefiniteAsyncTask<Void, Void, Exception> {

		private int resultParm;

		public LoginOut() {
			super(context, "正在注销，请稍等---");
		}

		@Override
		protected Exception doInBackground(Void... arg0) {

			try {
				resultParm = LoginManager.logout();
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// Logout counts only when no exception was thrown and the server returned 1; otherwise
			// the stored login and the fragment stay as they were.
			if (result == null && resultParm == 1) {
				LoginManager.setLogoutMsg();
				fragment.updateLoginbtn();
			    fragment.updateLoginImg();
			    fragment.updateLoginName();
			}
		}
	}
}
