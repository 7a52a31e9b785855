/*
 * Wraps a full-screen Dialog holding OK and Cancel buttons, a title and a message, all found by id
 * in its content layout through the private findViewById. The wrapper itself listens to both
 * buttons: onClick runs the OK or cancel listener if one is set, then dismisses the dialog in
 * either case. The setters only change the text or visibility of those views.
 */
package com.seldarel.cstong.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldarel.cstong.R;

public class OkCancelDialog implements View.OnClickListener {
	private Dialog mDialog;
	private OnOKClickedListener mOkClickedListener;
	private OnCancelClickedListener mCancelClickedListener;
	
	public OkCancelDialog(Context context) {
		mDialog = new Dialog(context, R.style.theme_dialog);
		mDialog.setContentView(R.layout.wch_dlg_ok_cancel);
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		mDialog.getWindow().setAttributes(params);
		// The back key can also close the dialog, and that path calls neither listener because
		// onClick is not involved.
		mDialog.setCancelable(true);
		this.findViewById(R.id.dlg_ok).setOnClickListener(this);
		this.findViewById(R.id.dlg_cancel).setOnClickListener(this);
	}
	
	public void setOnOKClickedListener(OnOKClickedListener l) {
		mOkClickedListener = l;
	}
	
	public void setOnCancelClickedListener(OnCancelClickedListener l) {
		mCancelClickedListener = l;
	}
	
	public void hideCancelButton(boolean hide) {
		if(hide) {
			// GONE removes the button from the layout instead of leaving a blank gap.
			this.findViewById(R.id.dlg_cancel).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.dlg_cancel).setVisibility(View.VISIBLE);
		}
	}
	
	public void onClick(View v) {
		// Only the two buttons are registered, so any id other than dlg_ok is the cancel button.
		if (v.getId() == R.id.dlg_ok) {
			if (mOkClickedListener != null)
				mOkClickedListener.onOKClicked();
		} else {
			if (mCancelClickedListener != null)
				mCancelClickedListener.onCancelClicked();
		}
		// Dismissal comes after the listener, so the dialog is still showing while the listener
		// runs.
		mDialog.dismiss();
	}
	
	public void setTitle(String title) {
		TextView text = (TextView)findViewById(R.id.dlg_tv_title);
		text.setVisibility(View.VISIBLE);
		text.setText(title);
	}
	
	public void setMessage(String msg) {
		TextView text = (TextView)findViewById(R.id.dlg_tv_msg);
		text.setText(msg);
	}
	
	public void setOkButtonText(String text) {
		TextView tv = (TextView) findViewById(R.id.dlg_ok);
		tv.setText(text);
	}

	public void setCancelButtonText(String text) {
		TextView tv = (TextView) findViewById(R.id.dlg_cancel);
		tv.setText(text);
	}
	
	private View findViewById(int id) {
		return mDialog.findViewById(id);
	}
	
	public void show() {
		mDialog.show();
	}

	public interface OnCancelClickedListener {
		public void onCancelClicked();
	}

	public interface OnOKClickedListener {
		public void onOKClicked();
	}
}
