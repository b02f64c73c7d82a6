/*
 * Keeps the user's collected Medical items in table Tcollect, one row per insert, with an
 * auto-increment kid and the item's id stored as mid. addCollect always inserts, so repeated calls
 * for one id give repeated rows unless the caller checks isCollected first; deleteCollect removes
 * every row with that mid. getAllCollect and getMsg rebuild Medical objects column by column from
 * the same nine columns that addCollect writes. A new field must therefore be added to the table,
 * to addCollect and to both readers together.
 */
package com.telrono.medicalscience.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrono.medicalscience.modules.medical.entities.Medical;

import java.util.ArrayList;

/**
 * 收藏界面的数据库管理类
 *
 */
public class DBTCollect {

	public final static String TNAME = "Tcollect";

	public static String createTableSQL() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TNAME);
		sb.append(" (");
		sb.append("kid INTEGER PRIMARY KEY AUTOINCREMENT, ");       // 主键
		sb.append("mid TEXT, cid TEXT, title TEXT, iconurl TEXT, "); // 消息基本信息
		sb.append("shareurl TEXT,summary TEXT, body TEXT, ");    // 分享/详情/摘要
		sb.append("origin TEXT, publictime TEXT"); // 来源/时间
		sb.append(")");
		return sb.toString();
	}

	public static String deleteTabelSQL() {
		return "DROP TABLE IF EXISTS " + TNAME;
	}

	public static boolean isCollected(String mid) {
		boolean isCollected = false;
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		// The table name is written out here instead of using TNAME, so renaming TNAME also
		// requires changing this string.
		String sql = "select * from Tcollect where mid = ?";
		// String.valueOf turns a null mid into the text "null", so a null argument looks for rows
		// whose mid is that literal text instead of matching nothing.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(mid) });
		if (cursor.getCount() > 0) {
			isCollected = true;
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return isCollected;
	}

	public static void deleteCollect(String mid) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		// Removes every row with this mid, including any duplicates.
		db.delete(TNAME, "mid = ?", new String[] { mid });
		RKDBManager.getInstance().closeDatabase();
	}

	public static void addCollect(Medical meds) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("mid", meds.id);
		cv.put("cid", meds.categoryId);
		cv.put("title", meds.title);
		cv.put("iconurl", meds.iconUrl);
		cv.put("shareurl", meds.shareUrl);
		cv.put("summary", meds.summary);
		cv.put("body", meds.body);
		cv.put("origin", meds.origin);
		// Column names differ from the field names here, publictime for publishTime and iconurl
		// for iconUrl; the readers below must use the same column names.
		cv.put("publictime", meds.publishTime);
		db.insert(TNAME, null, cv);
		RKDBManager.getInstance().closeDatabase();
	}

	public static ArrayList<Medical> getAllCollect() {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		// No ordering is requested, so rows come back in SQLite's default order.
		Cursor cursor = db.query(TNAME, null, null, null, null, null, null);
		ArrayList<Medical> temp = new ArrayList<Medical>();
		while (cursor.moveToNext()) {
			Medical meds = new Medical();
			meds.id = cursor.getString(cursor.getColumnIndex("mid"));
			meds.categoryId = cursor.getString(cursor.getColumnIndex("cid"));
			meds.title = cursor.getString(cursor.getColumnIndex("title"));
			meds.iconUrl = cursor.getString(cursor.getColumnIndex("iconurl"));
			meds.shareUrl = cursor.getString(cursor.getColumnIndex("shareurl"));
			meds.summary = cursor.getString(cursor.getColumnIndex("summary"));
			meds.body = cursor.getString(cursor.getColumnIndex("body"));
			meds.origin = cursor.getString(cursor.getColumnIndex("origin"));
			meds.publishTime = cursor.getString(cursor.getColumnIndex("publictime"));
			temp.add(meds);
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return temp;
	}

	public static Medical getMsg(String msgId) {
		Medical meds = null;
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		Cursor cursor = db.query(TNAME, null, "mid=?", new String[] { msgId }, null, null, null);
		// Only the first matching row is read; the method returns null when no row has this mid.
		if (cursor.moveToNext()) {
			meds = new Medical();
			meds.id = cursor.getString(cursor.getColumnIndex("mid"));
			meds.categoryId = cursor.getString(cursor.getColumnIndex("cid"));
			meds.title = cursor.getString(cursor.getColumnIndex("title"));
			meds.iconUrl = cursor.getString(cursor.getColumnIndex("iconurl"));
			meds.shareUrl = cursor.getString(cursor.getColumnIndex("shareurl"));
			meds.summary = cursor.getString(cursor.getColumnIndex("summary"));
			meds.body = cursor.getString(cursor.getColumnIndex("body"));
			meds.origin = cursor.getString(cursor.getColumnIndex("origin"));
			meds.publishTime = cursor.getString(cursor.getColumnIndex("publictime"));
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return meds;
	}

}
