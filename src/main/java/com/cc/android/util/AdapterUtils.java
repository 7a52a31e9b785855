/*
 * Looks up child views of a reused list row by id and keeps them in a SparseArray stored as the
 * row's tag, so findViewById runs once per id per row.
 */
package com.cc.android.util;

import android.util.SparseArray;
import android.view.View;

public class AdapterUtils {
	
	  public static <T extends View> T getHolerItem(View convertView,int resId){

			SparseArray<View> mHolder = (SparseArray<View>)convertView.getTag();
			if(mHolder == null){
				mHolder = new SparseArray<View>();
				convertView.setTag(mHolder);
			}
			T t = (T)mHolder.get(resId);
			if (t == null) {
				t = (T)convertView.findViewById(resId);
				mHolder.put(resId, t);
			}
			return t;
	   }
	
}
