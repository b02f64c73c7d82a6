/*
 * Caches Medical items per category id in the table Tsecondlist, so a screen can show saved items
 * instead of requesting them again. isCidExists says whether any row exists for a category,
 * addlist appends one row per item, and getlist rebuilds Medical objects for one category. Each
 * method opens and closes the database through RKDBManager.
 */
package com.telrono.medicalscience.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrono.medicalscience.modules.medical.entities.Medical;

import java.util.ArrayList;

public class DBTSecondList {
	public static final String TNAME = "Tsecondlist";

	public static String createTableSQL() {
		return "CREATE TABLE IF NOT EXISTS "
				+ TNAME
				+ " (kid INTEGER PRIMARY KEY AUTOINCREMENT, mid TEXT, iconurl TEXT,cid TEXT, title TEXT)";
	}

	public static String deleteTabelSQL() {
		return "DROP TABLE IF EXISTS " + TNAME;
	}

	public static boolean isCidExists(String cid) {
		boolean isExists = false;
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		String sql = "select" + " * from" + " Tsecondlist" + " where cid = ?";
		// String.valueOf on a null cid gives the text "null", so the query then matches rows whose
		// cid is that literal text rather than SQL NULL.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cid) });
		if (cursor.getCount() > 0) {
			isExists = true;
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return isExists;
	}

	/**
	 * No duplicate check is made here, so adding the same item twice stores two rows, and getlist
	 * returns both.
	 */
	public static void addlist(Medical meds) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("mid", meds.id);
		cv.put("iconurl", meds.iconUrl);
		cv.put("cid", meds.categoryId);
		cv.put("title", meds.title);
		db.insert(TNAME, null, cv);
		RKDBManager.getInstance().closeDatabase();
	}

	/**
	 * Returns an empty list when the category has no rows.
	 */
	public static ArrayList<Medical> getlist(String cid) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		String sql = "SELECT * FROM " + TNAME + " WHERE cid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { cid });
		Medical med;
		ArrayList<Medical> meds = new ArrayList<Medical>();
		while (cursor.moveToNext()) {
			med = new Medical();
			// Columns are read by name, so the column order in createTableSQL does not matter
			// here.
			med.id = cursor.getString(cursor.getColumnIndex("mid"));
			med.iconUrl = cursor.getString(cursor.getColumnIndex("iconurl"));
			med.categoryId = cursor.getString(cursor.getColumnIndex("cid"));
			med.title = cursor.getString(cursor.getColumnIndex("title"));
			meds.add(med);
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return meds;
	}
}
