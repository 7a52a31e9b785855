/*
 * Fills a caller-supplied LinearLayout with rows of views for content blocks or settings entries.
 * Each layout method first clears the container, then inflates one item per entry, binds its title
 * and image, and appends it with its own LayoutParams. Images come through ImageCache, with a
 * default banner drawable as the fallback. The two list builders return the item views in order so
 * the caller can attach click handling, while the home blocks wire clicks to ContentLauncher
 * themselves.
 */
package com.cc.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cc.android.cache.ImageCache;
import com.seldarel.cstong.R;
import com.seldarel.cstong.mode.BlockContent;
import com.seldarel.cstong.webview.ContentLauncher;

import java.util.ArrayList;
import java.util.List;

public class BlockUIUtis {

	private Context context;

	/**
	 * Each inner array is one settings group that layoutSeetingBloack frames with divider lines.
	 * mTitlesimg must have the same shape, since its entry [j][i] names the drawable resource for
	 * title [j][i] here.
	 */
	private String[][] mSettingTitles = {{"意见反馈","清空缓存","关于我们"}
	};
    private  String[][] mTitlesimg = {{"wch_setting_ic_feedback","wch_setting_ic_cache","wch_setting_ic_about"}
    };
    
	public BlockUIUtis(Context context) {
		this.context = context;
	}
	
	/**
	 * Each item is a third of the screen wide, so on a 1080 px screen each gets 360 px, and weight
	 * 1 shares out any leftover width. Only the image is clickable, not the whole item.
	 */
	public void layoutHomeBottomBlock(LinearLayout layout, List<BlockContent> cList) {
		layout.removeAllViews();
		int itemWith = DisplayMetricUtil.getScreenWidth(context) / 3;
		int itemheight = context.getResources().getDimensionPixelSize(R.dimen.sw160);
		LayoutParams params = new LayoutParams(itemWith, itemheight, 1);
		for (int i = 0; i < cList.size(); i++) {
			BlockContent bc = cList.get(i);
			View view = View.inflate(context, R.layout.wch_itm_home_service, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.itm_image);
			if (!Utils.isEmpty(bc.getSmallImage())) {
				LayoutParams pa = (LayoutParams)imageView.getLayoutParams();
				pa.width=itemWith;
				pa.height= context.getResources().getDimensionPixelSize(R.dimen.sw170);
				ImageCache.displayImage(bc.getSmallImage(), imageView);
			}else{
				imageView.setImageResource(R.drawable.wch_pic_default_banner);
			}
			imageView.setOnClickListener(new ContentLauncher.OnBlockContentClick(context, bc));
			layout.addView(view, params);
		}
	}
	
	
	
    public void layoutHomeCenterBlock(LinearLayout layout,List<BlockContent> cList){
		layout.removeAllViews();
		// Each item gets a quarter of the screen width with no weight, for example 270 px on a
		// 1080 px screen, and the whole item view is clickable.
		int itemWith = DisplayMetricUtil.getScreenWidth(context) /4;
		int itemheight = context.getResources().getDimensionPixelSize(R.dimen.sw108);
		for(int i = 0; i < cList.size();i++){
			View view = View.inflate(context, R.layout.wch_itm_home_service, null);
			BlockContent bc = cList.get(i);
			view.setOnClickListener(new ContentLauncher.OnBlockContentClick(context, bc));
			ImageView imageView =(ImageView) view.findViewById(R.id.itm_image);
			ImageCache.displayImage(bc.getSmallImage(), imageView, R.drawable.wch_pic_default_banner);
			LayoutParams params = new LayoutParams(itemWith, itemheight);
			TextView text =(TextView) view.findViewById(R.id.itm_title);
			text.setText(bc.getTitle());
			layout.addView(view, params);
		}
	}

    
    /**
     * For each entry this adds a 1 px gray line, then the inflated item, then another 1 px gray
     * line. The item's top margin of -1 makes it overlap the line just above it by one pixel. Only
     * the item views are returned, in entry order, without the dividers.
     */
    public List<View> layoutMeList(LinearLayout layout,List<BlockContent> cList){
    	layout.removeAllViews();
    	List<View> list = new ArrayList<View>();
    	list.clear();
		for (int i = 0; i < cList.size(); i++) {
			BlockContent bc = cList.get(i);
			ImageView im = new ImageView(context);
			im.setBackgroundResource(R.color.line_gray);
			LayoutParams pa1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			layout.addView(im, pa1);
			View view = View.inflate(context, R.layout.wch_me_list_item, null);
	     	LayoutParams pa = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    pa.topMargin = -1;
		    layout.addView(view, pa);
		    TextView tv = (TextView) view.findViewById(R.id.me_list_item_txt);
			tv.setText(bc.getTitle());
			ImageView im2 = (ImageView) view.findViewById(R.id.me_list_item_ic);
			im2.setImageResource(R.drawable.wch_pic_default_banner);
			ImageCache.displayImage(bc.getSmallImage(), im2, R.drawable.wch_pic_default_banner);
			
			list.add(view);
			ImageView im1 = new ImageView(context);
			im1.setBackgroundResource(R.color.line_gray);
			LayoutParams pa3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			layout.addView(im1, pa3);
		}
		return list;
    }
    /**
     * For each group in mSettingTitles this adds a gray line offset by the sw10 dimension, then
     * the group's items, then a closing gray line. Each item's tag is its title string, which is
     * how a caller can tell the returned views apart.
     */
    @SuppressLint("NewApi") public List<View> layoutSeetingBloack(LinearLayout mListLayout){
    	mListLayout.removeAllViews();
		List<View> v = new ArrayList<View>();
		v.clear();
		int m = context.getResources().getDimensionPixelSize(R.dimen.sw10);
		for (int j = 0; j < mSettingTitles.length; j++) {
			ImageView im = new ImageView(context);
			im.setBackgroundResource(R.color.line_gray);
			LayoutParams pa1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			pa1.topMargin = m;
			mListLayout.addView(im, pa1);
			
			for (int i = 0; i < mSettingTitles[j].length; i++) {
				View view = View.inflate(context, R.layout.wch_itm_settings, null);
			     LayoutParams pa = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			     pa.topMargin = -1;
			     mListLayout.addView(view,pa);
			     TextView tv = (TextView) view.findViewById(R.id.itm_title);
			     tv.setText(mSettingTitles[j][i]);
			     String id = mTitlesimg[j][i];
				 // The icon is looked up by resource name at run time. A name with no matching
				 // drawable yields 0, and passing 0 below leaves the title with no start icon.
				 int imgId = context.getResources().getIdentifier(id, "drawable", context.getPackageName());
				 tv.setCompoundDrawablesRelativeWithIntrinsicBounds(imgId,0,0,0);
				 view.setTag(mSettingTitles[j][i]);
				 v.add(view);
			 }
			ImageView im1 = new ImageView(context);
			im1.setBackgroundResource(R.color.line_gray);
			LayoutParams pa2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			mListLayout.addView(im1,pa2);
			
		}
		return v;
    }
	
	
}
