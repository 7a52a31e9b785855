/*
 * Base activity for pages with a shared header: it stores itself as a context for subclasses, sets
 * the header title, wires the back button and shows toasts.
 */
package com.seldarel.cstong;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cc.android.util.ToastUitls;

public class BaseActivity extends FragmentActivity {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses can read this field once super.onCreate has run.
		context = this;
	}

	/**
	 * Call this after setContentView with a layout that contains the page header, because the
	 * title view is looked up there.
	 */
	public void setPageTitle(String title) {
		((TextView) findViewById(R.id.pagehead_tv_pagetitle)).setText(title);
	}

	// listener 为空时返回按钮关闭当前页面
	public void setPageTitleReturnListener(View.OnClickListener listener) {
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			};
		}
		findViewById(R.id.pagehead_btn_pageback).setOnClickListener(listener);
	}

	public void toastMessage(String msg) {
		ToastUitls.toastMessage(msg, context);
	}
}
