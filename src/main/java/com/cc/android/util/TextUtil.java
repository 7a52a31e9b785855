/*
 * Styles a two-line string in a TextView: the text before the first newline gets the first color
 * and pixel size, and the rest gets the second pair. setFirst and setSencond must both be called
 * before setTextStyle, because Color.parseColor fails on an unset color.
 */
package com.cc.android.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextUtil {
	private TextView textView;
	private int firstSize;
	private int secondSize;
	private String firstColor;
	private String secondColor;
	
	public TextUtil(TextView textView){
		this.textView=textView;
	}
	public void setFirst(String firstColor,int firstSzie){
		this.firstColor=firstColor;
		this.firstSize=firstSzie;
	}
	public void setSencond(String secondColor,int secondSzie){
		this.secondColor=secondColor;
		this.secondSize=secondSzie;
	}
	
	
	public void setTextStyle(String textStr) {
		SpannableString ss = new SpannableString(textStr);
		// The text must contain a newline, because indexOf returns -1 otherwise and setSpan
		// rejects -1 as an end or start. The newline itself falls in the second range.
		int pos = textStr.indexOf("\n");
		ss.setSpan(new ForegroundColorSpan(Color.parseColor(firstColor)), 0, pos,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor(secondColor)), pos, ss.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(firstSize), 0, pos, 
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(secondSize), pos, ss.length(), 
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(ss);
	}
	
	

}
