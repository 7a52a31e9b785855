/*
 * Base task that shows a non-cancelable spinner dialog with the given message while work runs.
 * onPreExecute shows it and onPostExecute dismisses it, so subclasses overriding either must call
 * super.
 */
package com.seldarel.cstong.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 添加圆形转盘的对话框.
 */
public abstract class DefiniteAsyncTask<Params, Progress, Result> 
	extends AsyncTask<Params, Progress, Result>{
  private ProgressDialog mProgressDialog;
  private String tipMsg;

  public DefiniteAsyncTask(Context context,String tipMsg){
	  mProgressDialog = new ProgressDialog(context, 
	    ProgressDialog.THEME_HOLO_LIGHT);
	  this.tipMsg = tipMsg;
  }

  @Override
  protected void onPreExecute() {
	  super.onPreExecute();
	  // Not cancelable, so a back press does not close it before onPostExecute.
	  mProgressDialog.setCancelable(false);
	  mProgressDialog.setMessage(tipMsg);
	  mProgressDialog.show();
  }

  @Override
  protected void onPostExecute(Result result) {
	  super.onPostExecute(result);
	  mProgressDialog.dismiss();
  }
}
