/*
 * Stores HTTP response content in application.db keyed by a hash, together with its write time,
 * and reads it back as HttpCacheMode values. getCreateTableSQL supplies the schema that
 * AppDBHelper runs on creation. Each manager instance opens its own writable database handle in
 * the constructor. Times are stored in seconds and turned back into milliseconds by HttpCacheMode.
 */
package com.seldarel.cstong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cc.android.util.DBUtils;

public class HttpCacheManager {

	public static final String TABLE_NAME = "t_http_cache";

	public static final String COL_HASH    = "hash";
	public static final String COL_CONTENT = "content";
	public static final String COL_TIME    = "time";

	public static String getCreateTableSQL() {
		String sql = "CREATE TABLE %1$s (%2$s TEXT NOT NULL, %3$s TEXT, %4$s INTEGER, PRIMARY KEY (%2$s))";
		sql = String.format(sql, TABLE_NAME, COL_HASH, COL_CONTENT, COL_TIME);
		return sql;
	}

	private SQLiteDatabase mDatabase;

	public HttpCacheManager(Context context) {
		mDatabase = new AppDBHelper(context).getWritableDatabase();
	}

	public HttpCacheMode findCacheModeByHash(String hash) {
		HttpCacheMode result = null;
		String sql = "SELECT * FROM %1$s WHERE %2$s=?";
		sql = String.format(sql, TABLE_NAME, COL_HASH);
		// Only the first matching row is read; null is returned when no row has this hash.
		Cursor cursor = mDatabase.rawQuery(sql, new String[] { String.valueOf(hash) });
		if (cursor.moveToFirst()) {
			result = new HttpCacheMode(
					DBUtils.getString(cursor, COL_HASH),
					DBUtils.getString(cursor, COL_CONTENT),
					DBUtils.getInt   (cursor, COL_TIME)
					);
		}
		cursor.close();
		return result;
	}

	public void replace(String hash, String content) {
		ContentValues cv = new ContentValues();
		cv.put(COL_HASH,    hash);
		cv.put(COL_CONTENT, content);
		// Stored in seconds, e.g. 1700000123456 ms is stored as 1700000123.
		cv.put(COL_TIME,    System.currentTimeMillis() / 1000);
		// Inserts or overwrites the row with the same primary-key hash, so one entry per hash is
		// kept and its time is refreshed.
		mDatabase.replace(TABLE_NAME, null, cv);
	}

	public int getCount() {
		int result = 0;
		String sql = "SELECT * FROM %1$s";
		sql = String.format(sql, TABLE_NAME);
		// Counts by loading every row into the cursor.
		Cursor cursor = mDatabase.rawQuery(sql, null);
		result = cursor.getCount();
		cursor.close();
		return result;
	}
	
	public void clear() {
		mDatabase.delete(TABLE_NAME, null, null);
	}

	public static class HttpCacheMode {
		
		private String hash;
		private String content;
		private long   time;
		
		public HttpCacheMode(String hash, String content, long time) {
			this.hash    = hash;
			this.content = content;
			// Turns stored seconds back into milliseconds, e.g. 1700000123 becomes 1700000123000;
			// the sub-second part is lost.
			this.time    = 1000 * time;
		}

		public String getHash() {
			return hash;
		}

		public String getContent() {
			return content;
		}

		public long getTime() {
			return time;
		}
		
	}
}
