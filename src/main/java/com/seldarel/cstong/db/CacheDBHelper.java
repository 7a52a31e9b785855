/*
 * Opens a separate wsh_cache.db holding a two-column cache table keyed by hash. It shares its
 * table name with HttpCacheManager's table but has no time column.
 */
package com.seldarel.cstong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "wsh_cache.db";
    private static final int    DATABASE_VERSION = 1;
    
    public static final String TABLE_HTTP_CACHE = "t_http_cache";
    
    public static final String COL_HASH = "hash";
    public static final String COL_CONTENT = "content";

    public CacheDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	String sql;
    	// http cache table
    	sql = "CREATE TABLE %1$s (%2$s TEXT NOT NULL, %3$s TEXT, PRIMARY KEY (%2$s))";
    	sql = String.format(sql, TABLE_HTTP_CACHE, COL_HASH, COL_CONTENT);
    	db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
