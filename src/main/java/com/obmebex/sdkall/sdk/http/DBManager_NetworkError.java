/*
 * Stores and reads network error records in "networkerror.db" through DBHelper_NetworkError. The
 * constructor opens one writable database that every method shares until closeDB. add keeps the
 * table at no more than 10 rows, queryNetworkErrors reads all rows back, and the two delete
 * methods remove rows. Each method first checks that the database is non-null.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmebex.sdkall.sdk.entity.NetworkError;

import java.util.ArrayList;

/**
 * 增删查记录发生的网络错误
 * 
 *
 */
public class DBManager_NetworkError {

	public final static String db_name = "networkerror";
	private final SQLiteDatabase db;
	private final DBHelper_NetworkError helper;

	public DBManager_NetworkError(Context ctx){
		helper = new DBHelper_NetworkError(ctx, db_name+".db");
		// Opening here runs DBHelper_NetworkError.onCreate on first use, and it throws if the
		// database cannot be opened.
		db = helper.getWritableDatabase();
	}

	public void add(NetworkError networkError) throws Exception {
		if(networkError != null && db!=null){
			// Rows are counted by loading every row. Once 10 rows exist, new records are dropped
			// with no error and no eviction: with 9 rows one more is stored, and later adds do
			// nothing until rows are deleted.
			String querySQL = "SELECT * FROM "+DBHelper_NetworkError.tb_networkerrors;
			Cursor cursor = db.rawQuery(querySQL, null);
			int count = cursor.getCount();
			cursor.close();
			if(count < 10){
				db.beginTransaction();
				try{
					// The null first value lets AUTOINCREMENT assign nid; the four bound values
					// follow the column order of the table.
					db.execSQL("INSERT INTO " + DBHelper_NetworkError.tb_networkerrors + " VALUES(null, ?, ?, ?, ?)", 
							new Object[]{networkError.ntime,networkError.naction,networkError.ncode, networkError.nstatus});
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}
	}
	
	public int deleteAll(){
		if(db != null){
			// Returns the number of rows removed, or 0 when the database is null.
			return db.delete(DBHelper_NetworkError.tb_networkerrors, null, null);
		}
		return 0;
	}
	
	/**
	 * Returns the number of matching rows deleted, 0 if the id matches none, and -1 only when the
	 * database is null.
	 */
	public int deleteById(String id){
		if(db != null){
			String whereClause = DBHelper_NetworkError.field_id+"=?";
			String[] whereArgs = new String[]{id};
			return db.delete(DBHelper_NetworkError.tb_networkerrors, 
					whereClause, whereArgs);
		}
		return -1;
	}

	/**
	 * 查询全部网络异常记录
	 * @return
	 */
	public ArrayList<NetworkError> queryNetworkErrors(){
		// Returns null, not an empty list, when the table has no rows or the database is null, so
		// callers must check for null.
		ArrayList<NetworkError> networkErrors = null;
		if(db != null){
			String querySQL = "SELECT * FROM "+DBHelper_NetworkError.tb_networkerrors;
			Cursor cursor = db.rawQuery(querySQL, null);
			if(cursor != null && cursor.getCount() > 0){
				
				networkErrors = new ArrayList<NetworkError>();
				while(cursor.moveToNext()){
					NetworkError networkError = new NetworkError();
					// Columns are found by name, so reading does not depend on column order; the
					// integer id is read back as a string.
					networkError.nid = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_id)); 
					networkError.ntime = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_time));
					networkError.naction = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_action)); 
					networkError.ncode = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_code)); 
					networkError.nstatus = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_status)); 
					networkErrors.add(networkError);
				}
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return networkErrors;
	}

	/**
	 * db is final and never reopened, so this instance cannot be used after closing.
	 */
	public void closeDB(){
		if(db != null){
			db.close();
		}
	}

}
