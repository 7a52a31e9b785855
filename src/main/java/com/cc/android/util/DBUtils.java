/*
 * Reads a named column from the cursor's current row. When the lookup or the read throws, for
 * example for a missing column, it returns "" or 0 instead.
 */
package com.cc.android.util;

import android.database.Cursor;

public class DBUtils {

	public static String getString(Cursor cursor, String colName) {
		String value = "";
		try {
			value = cursor.getString(cursor.getColumnIndex(colName));
		}
		catch (Exception e) {
		}
		return value;
	}

	public static int getInt(Cursor cursor, String colName) {
		int value = 0;
		try {
			value = cursor.getInt(cursor.getColumnIndex(colName));
		}
		catch (Exception e) {
		}
		return value;
	}
}
