/*
 * Opens a local SQLite file at schema version 1 and creates one table keyed by card number.
 */
package com.just.cwj.mrwclient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：常用证件号
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, "mrwclient.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key makes a repeated CARD_NUM fail on a plain insert.
		db.execSQL("create table MY_FAVOR_IDCARD (CARD_NUM text primary key)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
