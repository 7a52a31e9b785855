/*
 * Bottom-sheet dialog fragment that lets the user take a photo or pick one from the gallery, then
 * hands the resulting bitmap to a listener. A gallery pick is sent on to the system crop action as
 * a 200×200 square. The camera and crop results both carry a bitmap in the data extra, which goes
 * to the listener before the dialog closes. Cancelled or empty results leave the dialog open.
 */
package com.cc.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.seldarel.cstong.R;

/**
 * 底部弹出的头像选择框：拍照，或从相册选取后裁剪为正方形
 */
public class ClippedImagePicker extends DialogFragment implements View.OnClickListener {

	/**
	 * onActivityResult uses these request codes to tell the three launched activities apart.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	private static final int REQUEST_CROP = 3;
	/**
	 * Crop output width and height in pixels, used with a 1:1 aspect ratio.
	 */
	private static final int CLIP_SIZE = 200;

	private OnImageObtainedListener mListener;

	public interface OnImageObtainedListener {
		public void onImageCliped(Bitmap bitmap);
	}

	public void setListener(OnImageObtainedListener listener) {
		mListener = listener;
	}

	public void startAttach(FragmentManager manager) {
		show(manager, "ClippedImagePicker");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run in onCreate, before the dialog is built, for the style to apply.
		setStyle(STYLE_NO_TITLE, R.style.gc_botttom_menu_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_fg_bottom_dialog, container, false);
		view.findViewById(R.id.btnTakePhoto).setOnClickListener(this);
		view.findViewById(R.id.btnSelFromAlbums).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Anchors the dialog to the bottom edge at full width; this is done in onStart because the
		// dialog window is available by then.
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTakePhoto:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case R.id.btnSelFromAlbums:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_ALBUM);
			break;
		// Cancel, and any other id, just closes the dialog.
		default:
			dismiss();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_ALBUM) {
			// 相册中的图片先裁剪为正方形
			Intent crop = new Intent("com.android.camera.action.CROP");
			crop.setDataAndType(data.getData(), "image/*");
			crop.putExtra("crop", "true");
			crop.putExtra("aspectX", 1);
			crop.putExtra("aspectY", 1);
			crop.putExtra("outputX", CLIP_SIZE);
			crop.putExtra("outputY", CLIP_SIZE);
			// Asks the crop activity to return the bitmap inline in the data extra rather than
			// write a file.
			crop.putExtra("return-data", true);
			startActivityForResult(crop, REQUEST_CROP);
			return;
		}
		// Camera and crop results both reach this point; a missing bitmap or listener skips the
		// callback, but the dialog is still dismissed.
		Bitmap bitmap = data.getParcelableExtra("data");
		if (bitmap != null && mListener != null) {
			mListener.onImageCliped(bitmap);
		}
		dismiss();
	}
}
