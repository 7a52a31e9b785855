/*
 * Opens application.db and, on first creation, builds the HTTP cache table from HttpCacheManager's
 * schema.
 */
package com.seldarel.cstong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "application.db";
    private static final int    DATABASE_VERSION = 1;

    public AppDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	String sql;
    	// http cache table
    	sql = HttpCacheManager.getCreateTableSQL();
    	db.execSQL(sql);
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves the existing schema unchanged; schema changes need
     * code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
