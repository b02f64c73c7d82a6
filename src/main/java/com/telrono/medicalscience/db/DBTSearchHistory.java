/*
 * Stores search-history strings in the SQLite table "history", keeping each text once. Every
 * method opens the database through the RKDBManager singleton and closes it before it returns, so
 * each call stands alone. addRecord runs the lookup and then the insert, each with its own open
 * and close.
 */
package com.telrono.medicalscience.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBTSearchHistory {
	public static final String TNAME = "history";

	public static String createTableSQL() {
		return "CREATE TABLE IF NOT EXISTS "
				+ TNAME
				+ " (History_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "History_text TEXT NOT NULL)";
	}

	public static String deleteTabelSQL() {
		return "DROP TABLE IF EXISTS " + TNAME;
	}

	/**
	 * Duplicates are avoided by a lookup before the insert, not by a UNIQUE constraint on
	 * History_text, so existing text is silently skipped.
	 */
	public static void addRecord(String history) {
		if (!isHistoryExists(history))
			insertRecord(history);
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
	 */
	private static long insertRecord(String history) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		ContentValues values = new ContentValues();
		values.put("History_text", history);
		long row = db.insert(TNAME, null, values);
		RKDBManager.getInstance().closeDatabase();
		return row;
	}

	public static ArrayList<String> getAllRecords() {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		ArrayList<String> arrays = new ArrayList<String>();
		// No selection or ordering is given, so every row is read in whatever order SQLite returns
		// them.
		Cursor cursor = db.query(TNAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			arrays.add(cursor.getString(cursor.getColumnIndex("History_text")));
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return arrays;
	}

	public static boolean isHistoryExists(String history) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		Cursor cur = db.query(TNAME, null, "History_text=?",
				new String[] { history }, null, null, null);
		int row = cur.getCount();
		cur.close();
		// Both branches close the database before returning, so the open and close calls stay
		// paired.
		if (row <= 0) {
			RKDBManager.getInstance().closeDatabase();
			return false;
		} else {
			RKDBManager.getInstance().closeDatabase();
			return true;
		}
	}

	/**
	 * A null whereClause deletes every row; the return value is the number of rows removed, 0 for
	 * an empty table.
	 */
	public static int deleteAllRecords() {
		int row = RKDBManager.getInstance().openDatabase()
				.delete(TNAME, null, null);
		RKDBManager.getInstance().closeDatabase();
		return row;
	}
}
