/*
 * Keeps one row per file name in the Tdownloadlog SQLite table, recording the bytes downloaded so
 * far and the expected total size so that an interrupted download can resume. LIBSQLiteTool opens
 * the database and runs createTableSQL on first use; each method here opens the database, does one
 * query or write and closes it. The setters emulate an upsert, with hasRecord deciding between
 * update and insert, because filename has no unique constraint.
 */
package com.alrinor.library.utils.breakpointdownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库 操作工具类
 * 
 */
public class DBTDownloadLog {

	/**
	 * TABEL: Tdownloadlog <br>
	 * ID(自增) | FILENAME(TEXT) | DOWNLOADEDSIZE(INTEGER)|| FILESIZE(INTEGER)
	 */
	public static final String TNAME = "Tdownloadlog";

	/**
	 * 创建表 SQL
	 * 
	 * @return
	 */
	public static String createTableSQL() {
		return "CREATE TABLE IF NOT EXISTS " + TNAME + " ("
				+ "id integer primary key autoincrement, " + "filename TEXT, "
				+ "downloadedsize INTEGER, "
				+ "filesize INTEGER"
				+ ")";
	}

	public static String deleteTabelSQL() {
		return "DROP TABLE IF EXISTS " + TNAME;
	}

	/**
	 * Supplies the database; each instance of this class has its own helper.
	 */
	private LIBSQLiteTool sqliteTool;

	public DBTDownloadLog(Context context) {
		sqliteTool = new LIBSQLiteTool(context);
	}

	public boolean hasRecord(String fileName) {
		SQLiteDatabase db = sqliteTool.getReadableDatabase();
		String sql = "select * from " + TNAME + " where filename = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { fileName });
		// Any number of rows with this name counts as a record.
		boolean found = cursor.getCount() > 0;
		cursor.close();
		db.close();
		return found;
	}

	public int getDownloadedSize(String fileName) {
		int downloadedSize = 0;
		SQLiteDatabase db = sqliteTool.getReadableDatabase();
		String sql = "select * from " + TNAME + " where filename = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { fileName });
		// Only the first matching row is read; with no row the result stays 0, which
		// DownloadThread uses as the offset to start from.
		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				downloadedSize = cursor.getInt(cursor
						.getColumnIndex("downloadedsize"));
			}
		}
		cursor.close();
		db.close();
		return downloadedSize;
	}

	public synchronized void setDownloadedSize(int downloadedSize,
			String fileName) {
		// filename | downloadedsize
		boolean isRecordExists = hasRecord(fileName);
		SQLiteDatabase db = sqliteTool.getWritableDatabase();
		// insert或者update元组的操作，就是往ContentValues对象加键值对
		ContentValues cv = new ContentValues();
		cv.put("filename", fileName);
		// Only filename and downloadedsize are written, so an update leaves the stored filesize
		// untouched.
		cv.put("downloadedsize", downloadedSize);
		if (isRecordExists) {
			db.update(TNAME, cv, "filename = ?", new String[] { fileName });
		} else {
			// 如果为空，就插入元组
			db.insert(TNAME, null, cv);
		}
		db.close();
	}

	public int getFileSize(String fileName) {
		// -1 means no record exists for this name.
		int fileSize = -1;
		SQLiteDatabase db = sqliteTool.getReadableDatabase();
		String sql = "select * from " + TNAME + " where filename = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { fileName });
		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				fileSize = cursor
						.getInt(cursor.getColumnIndex("filesize"));
			}
		}
		cursor.close();
		db.close();
		return fileSize;
	}

	public synchronized void setFileSize(int fileSize, String fileName) {
		// filename | filesize
		boolean isRecordExists = hasRecord(fileName);
		SQLiteDatabase db = sqliteTool.getWritableDatabase();
		// insert或者update元组的操作，就是往ContentValues对象加键值对
		ContentValues cv = new ContentValues();
		cv.put("filename", fileName);
		// Mirrors setDownloadedSize but writes only filesize, leaving downloadedsize as stored.
		cv.put("filesize", fileSize);
		if (isRecordExists) {
			db.update(TNAME, cv, "filename = ?", new String[] { fileName });
		} else {
			// 如果为空，就插入元组
			db.insert(TNAME, null, cv);
		}
		db.close();
	}

	public void deleteRecord(String fileName) {
		SQLiteDatabase db = sqliteTool.getWritableDatabase();
		db.delete(TNAME, "filename = ?", new String[] { fileName });
	}

	public void deleteAll() {
		SQLiteDatabase db = sqliteTool.getWritableDatabase();
		db.delete(TNAME, null, null);
	}
}
