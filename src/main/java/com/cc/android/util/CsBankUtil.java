/*
 * Builds order ids from a fixed prefix, today's date as yyMMdd and four characters drawn with
 * SecureRandom, so every id is 14 characters long.
 */
package com.cc.android.util;

import android.annotation.SuppressLint;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CsBankUtil {

	private static final String CUST_ID = "0003";

	private static final SecureRandom RANDOM = new SecureRandom();
	

	public static String getCsBankOrderId() {
		String str =  getDate() + getRandomChar() + getRandomChar() + 
				getRandomChar() + getRandomChar();
		str = CUST_ID + str;
		System.out.println(str);
		return str;
	}
	
	@SuppressLint("SimpleDateFormat") private static String getDate(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		Date date=new Date();
		return sdf.format(date);
		
	}
	
	private static char getRandomChar(){
		// The pool holds 62 characters, and nextInt(str.length()) picks one index from 0 to 61.
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIGKLMNOPXRSTUVWXYZ0123456789";
		return str.charAt(RANDOM.nextInt(str.length()));
	}
	
}
