/*
 * Records, for each category id, the wall-clock time of its last refresh in table
 * TCategoryRefreshTime, and reports whether that time is older than a given number of hours.
 * setRefreshTime upserts by querying for the cid first and then updating or inserting. All three
 * data methods are synchronized on the class, so this check-then-write cannot interleave with
 * another call of these methods.
 */
package com.telrono.medicalscience.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 类别自动刷新数据库管理类
 *
 */
public class DBTCategoryRefreshTime {

	public final static String TNAME = "TCategoryRefreshTime";

	public static String createTableSQL() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TNAME);
		sb.append(" (");
		// cid has no key or unique constraint; there is one row per cid only as long as every
		// write goes through setRefreshTime.
		sb.append("cid TEXT, refreshTime INTEGER DEFAULT 0");
		sb.append(")");
		return sb.toString();
	}

	public static String deleteTabelSQL() {
		return "DROP TABLE IF EXISTS " + TNAME;
	}

	//////////////////////////////////////////////////////////////////////////////////

	public static ContentValues buildContentValues(String cid, long refreshTime) {
		ContentValues cv = new ContentValues();
		cv.put("cid", cid);
		cv.put("refreshTime", refreshTime);
		return cv;
	}

	public static synchronized void setRefreshTime(String cid) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		Cursor cursor = db.query(TNAME, null, "cid = ?", 
				new String[] { cid }, null, null, null);
		boolean isExisit = cursor.moveToNext();
		cursor.close();
		ContentValues cv = buildContentValues(cid, System.currentTimeMillis());
		if (isExisit) {
			db.update(TNAME, cv, "cid = ?", new String[] { cid });
		} else {
			db.insert(TNAME, null, cv);
		}
		RKDBManager.getInstance().closeDatabase();
	}

	public static synchronized long getRefreshTime(String cid) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		Cursor cursor = db.query(TNAME, null, "cid = ?", new String[] { cid }, null, null, null);
		// A cid with no stored row reports 0.
		long refreshTime = 0;
		if (cursor.moveToNext()) {
			refreshTime = cursor.getLong(cursor.getColumnIndex("refreshTime"));
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return refreshTime;
	}

	public static synchronized boolean isOutOfTime(String cid, int validityTimeInHour) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		Cursor cursor = db.query(TNAME, null, "cid = ?", new String[] { cid }, null, null, null);
		long refreshTime = 0;
		if (cursor.moveToNext()) {
			refreshTime = cursor.getLong(cursor.getColumnIndex("refreshTime"));
		}
		cursor.close();
		long now = System.currentTimeMillis();
		long diff = now - refreshTime;
		// Integer division truncates to whole hours: a diff of 5,399,000 ms is 1 h 29 min 59 s and
		// becomes 1, so it is not out of time for a validity of 2.
		diff = diff / 1000 / 60 / 60;
		// With no stored row, refreshTime stays 0 and diff is the number of hours since the epoch,
		// so a category that was never refreshed counts as expired.
		boolean isOutTime = diff >= validityTimeInHour;
		RKDBManager.getInstance().closeDatabase();
		return isOutTime;
	}

}
