/*
 * Creates the SQLite schema for the network error log, one table with an autoincrement id and four
 * text columns for time, action, code and status. The schema version is fixed at 1, and onUpgrade
 * leaves an existing table unchanged, so the table is only built by onCreate on a fresh database.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 用于保存网络异常记录
 */
public class DBHelper_NetworkError extends SQLiteOpenHelper{
	
	private final static int version = 1;
	public static final String field_id = "nid";
	public static final String field_time = "ntime";
	public static final String field_action = "naction";
	public static final String field_code = "ncode";
	public static final String field_status = "nstatus";
	public static final String tb_networkerrors = "tb_networkerrors";
	
	/**
	 * Uses the default cursor factory and the fixed version 1.
	 */
	public DBHelper_NetworkError(Context context, String name) {
		this(context, name, null, version);
	}
	
	public DBHelper_NetworkError(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order matters because DBManager_NetworkError inserts positionally as (null,
		// time, action, code, status).
		String sql_1 = new StringBuilder()
		.append(" CREATE TABLE IF NOT EXISTS ")
		.append(tb_networkerrors).append(" ( ")
		.append(field_id).append(" integer PRIMARY KEY AUTOINCREMENT, ")
		.append(field_time).append(" text, ")
		.append(field_action).append(" text, ")
		.append(field_code).append(" text, ") 
		.append(field_status).append(" text")
		.append(" );").toString();
		
		db.execSQL(sql_1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
