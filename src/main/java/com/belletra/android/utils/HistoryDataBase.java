/*
 * Stores city search history in SQLite, one row per city with a use count and a last-use time.
 * open() must run first because it sets the database field that the other methods use, and close()
 * releases it. insertCityData bumps an existing row or inserts a new one with count 1, and
 * getCityList returns names most recent first.
 */
package com.belletra.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public  class HistoryDataBase {
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase database;
	private Context _context;
	
	
	public HistoryDataBase(Context ctx) {
		_context = ctx;
	}

	/**
	 * Builds a new helper on each call, so calling it twice replaces the earlier handle.
	 */
	public HistoryDataBase open() throws SQLException {
		 Log.v("test", "database open");
			databaseHelper = new DatabaseHelper(_context);
			database = databaseHelper.getWritableDatabase();
		return this;
	}
	
	public ArrayList<String> getCityList(){
		ArrayList<String> cityList = new ArrayList<String>();
		// time holds milliseconds, so count only breaks ties within the same millisecond.
		String sql = "select city from histroy order by time desc , count desc";
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			int count = cursor.getCount();
			for(int i = 0 ; i < count ; i++){
				String cityName = cursor.getString(0);
				cityList.add(cityName);
				cursor.moveToNext();
			}
		}else{
			// An empty table gives null rather than an empty list.
			return null;
		}
		return cityList;
	}
	
	public void close(){
		if(database.isOpen())
			database.close();
	}
		
	public void delectAll(){
		database.execSQL("delete from histroy");
	}
	
	/**
	 * Returns the new row id, -1 if the insert fails, or 0 when an existing row was updated.
	 */
	public long insertCityData(String cityName) {
		long l = 0;
		long count = selectCityIsExist(cityName);
		// Inserted rows start at 1, so a count above 0 means the city already exists.
		if (count > 0) {
			count++;
			updateCount(cityName, count);
		} else {
			ContentValues initialValues = new ContentValues();
			initialValues.put("city", cityName);
			initialValues.put("count", 1);
			initialValues.put("time", System.currentTimeMillis());
			l = database.insert("histroy", null, initialValues);
		}
        return l;
	}

	private boolean updateCount(String cityName,long count){
		ContentValues args = new ContentValues();
		args.put("count", count);
		args.put("time", System.currentTimeMillis());
		// Updates every row with this city name and refreshes its time, moving it to the top of
		// getCityList.
		return database.update("histroy", args, "city=?",
				new String[] { cityName }) > 0;
	}
	// 判断城市是否存在
	private long selectCityIsExist(String cityName) {
		Cursor mCursor = null;
		long l = 0;
		String[] col = { "id", "city", "count", "time" };
		mCursor = database.query(true, "histroy", col, "city=?",
				new String[] { cityName }, null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			// A count of 0 stands for "no row".
			l = mCursor.getLong(mCursor.getColumnIndex("count"));
		}
		return l;
	}
	
	
	public static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			// Version 1; a version bump runs onUpgrade, which drops the table and loses all
			// history.
			super(context, "histroy.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "CREATE TABLE histroy (id INTEGER primary key autoincrement ,city text ,count LONG ,time LONG);";
			Log.v("test", sql);
			db.execSQL(sql);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS histroy;");
			Log.v("test", "onUpgrade");
			onCreate(db);
		}
	}
}
