/*
 * Every method is synchronized, so the count and the open database always change together.
 * getInstance returns null until initializeInstance has run.
 */
package com.telrono.medicalscience.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The app's one shared database. Calls to openDatabase and closeDatabase are counted, so they
 * may nest and come from several threads: the database closes when the last user closes it.
 */
public class RKDBManager {

	private static RKDBManager instance;
	private final RKSQLiteTool sqliteTool;
	private SQLiteDatabase database;
	private int openCount;

	private RKDBManager(RKSQLiteTool sqliteTool) {
		this.sqliteTool = sqliteTool;
	}

	/** Called by the application, when it is created, with the app's database helper. */
	public static synchronized void initializeInstance(RKSQLiteTool sqliteTool) {
		instance = new RKDBManager(sqliteTool);
	}

	public static synchronized RKDBManager getInstance() {
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// Only the first open of a round asks the helper for the database; nested opens get the
		// same object.
		if (openCount++ == 0) {
			database = sqliteTool.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		// An extra close with the count already at 0 is ignored.
		if (openCount > 0 && --openCount == 0) {
			database.close();
		}
	}
}
