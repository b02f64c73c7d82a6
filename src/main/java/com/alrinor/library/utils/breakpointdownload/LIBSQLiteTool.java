/*
 * Opens the bpdlog.db database for DBTDownloadLog and creates its table on first use.
 */
package com.alrinor.library.utils.breakpointdownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <pre>
 * SQLiteTool
 * </pre>
 */
public class LIBSQLiteTool extends SQLiteOpenHelper
{

	private static final String DBNAME = "bpdlog.db";
	private static final int VERSION = 1;

	public LIBSQLiteTool(Context context)
	{
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(DBTDownloadLog.createTableSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Raising VERSION drops the table and recreates it empty, discarding every resume record.
		db.execSQL(DBTDownloadLog.deleteTabelSQL());
		onCreate(db);
	}
}
