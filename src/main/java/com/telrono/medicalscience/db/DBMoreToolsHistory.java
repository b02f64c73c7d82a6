/*
 * Stores a list of text entries in the SQLite table moretools, with static methods to create the
 * table, add an entry, list all entries, test for one, and clear the table. Each data method opens
 * the shared database through RKDBManager and closes it again before it returns.
 */
package com.telrono.medicalscience.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBMoreToolsHistory {

	public final static String TNAME = "moretools";

	public static String createTableSQL() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TNAME).append(" (");
		// The AUTOINCREMENT key gives each insert a new, rising id; tools_text has no unique
		// constraint, so the same text can be stored twice unless the caller checks
		// isHistoryExists first.
		sb.append("more_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
		sb.append("tools_text TEXT NOT NULL)");
		return sb.toString();
	}

	/**
	 * 添加记录
	 */
	public static void addRecord(String text) {
		insertRecord(text);
	}
	private static long insertRecord(String tools_text) {
		SQLiteDatabase mDB = RKDBManager.getInstance().openDatabase();
		ContentValues values = new ContentValues();
		values.put("tools_text", tools_text);
		// insert returns the new row id, or -1 if the insert fails; addRecord discards this value.
		long ret = mDB.insert(TNAME, null, values);
		RKDBManager.getInstance().closeDatabase();
		return ret;
	}

	/**
	 * 获取全部记录
	 * @return 按插入顺序排列的全部记录
	 */
	public static ArrayList<String> getAllRecords() {
		SQLiteDatabase mDB = RKDBManager.getInstance().openDatabase();
		ArrayList<String> records = new ArrayList<>();
		Cursor cursor = mDB.query(TNAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String tools_text = cursor.getString(cursor.getColumnIndex("tools_text"));
			records.add(tools_text);
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return records;
	}
	
	/**
	 * 判断某记录是否存在
	 */
	public static boolean isHistoryExists(String keyword) {
		SQLiteDatabase mDB = RKDBManager.getInstance().openDatabase();
		Cursor cur = mDB.query(TNAME, null, "tools_text=?", new String[] { keyword }, null, null, null);
		// Any matching row counts, including several duplicates of the same text.
		int size = cur.getCount();
		cur.close();
		RKDBManager.getInstance().closeDatabase();
		return size > 0;
	}

	/**
	 * 删除所有记录
	 */
	public static int deleteAllRecords() {
		SQLiteDatabase mDB = RKDBManager.getInstance().openDatabase();
		// A null where clause deletes every row; the returned value is the number of rows removed,
		// 0 for an empty table.
		int ret = mDB.delete(TNAME, null, null);
		RKDBManager.getInstance().closeDatabase();
		return ret;
	}

}
