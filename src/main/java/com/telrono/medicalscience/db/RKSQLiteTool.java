/*
 * Opens medicalscience.db at schema version 4 and creates each table from the CREATE statement its
 * own class supplies.
 */
package com.telrono.medicalscience.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RKSQLiteTool extends SQLiteOpenHelper {
	private static final String DB_NAME = "medicalscience.db";
	/**
	 * Raising this number makes existing installs run onUpgrade on their next open.
	 */
	private static final int VERSION = 4;

	public static RKSQLiteTool newInstance(Context context) {
		return new RKSQLiteTool(context, DB_NAME, null, VERSION);
	}

	private RKSQLiteTool(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBTSecondList.createTableSQL());
		db.execSQL(DBTCollect.createTableSQL());
		db.execSQL(DBTMedical.createTableSQL());
		db.execSQL(DBTSearchHistory.createTableSQL());
		db.execSQL(DBTCategoryRefreshTime.createTableSQL());
		db.execSQL(DBMoreToolsHistory.createTableSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On any upgrade, the IF NOT EXISTS creates add only the tables that are missing and leave
		// existing ones as they are. Tsecondlist is then emptied, so cached category items get
		// fetched again.
		onCreate(db);
		db.delete("Tsecondlist", null, null);
	}

}
