/*
 * Checked exception holding a server result code and message; toString returns only the message.
 */
package com.lanvaza.http;

public class MyException extends Exception {
	private static final long serialVersionUID = 1L;
	private int mCode;
	private String mMsg;

	public MyException(int nCode, String msg) {
		mCode = nCode;
		mMsg = msg;
	}

	public int getCode() {
		return mCode;
	}

	public String toString() {
		return mMsg;
	}
}
