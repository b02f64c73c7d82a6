/*
 * Caches Medical items per category id in table Tmedical, split by isSlide into slide items and
 * list items, and by isOffLine into online and offline rows. The two async methods each start a
 * new thread per call. saveNews and saveOffLineNews replace the rows of their own group for a cid,
 * first deleting and then re-adding through addMeds, and leave rows of the other isOffLine value
 * in place. The readers choose the newest rows by publishTimeMillis: up to ten list rows or up to
 * three slide rows for one cid.
 */
package com.telrono.medicalscience.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrinor.library.utils.RKLog;
import com.telrono.medicalscience.modules.medical.entities.Medical;

import java.util.ArrayList;

/**
 * 所有子界面的数据库管理类
 *
 */
public class DBTMedical {

	public final static String TNAME = "Tmedical";

	public static String createTableSQL() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TNAME);
		sb.append(" (");
		sb.append("mid TEXT, cid TEXT, title TEXT, summary TEXT, iconUrl TEXT,");              // 消息基本信息
        sb.append("readNum INTEGER, origin TEXT, publishTime TEXT, publishTimeMillis INTEGER, ");   // 来源/时间
		// isSlide and isOffLine default to 0; only addMeds sets them to 1, and updateMeds never
		// changes them.
		sb.append("shareUrl TEXT,body TEXT,isSlide INTEGER DEFAULT 0, isOffLine INTEGER DEFAULT 0"); 									    // 分享/详情
		sb.append(")");
		return sb.toString();
	}

	public static String deleteTabelSQL() {
		return "DROP TABLE IF EXISTS " + TNAME;
	}

	//////////////////////////////////////////////////////////////////////////////////
	
	private static ContentValues buildContentValues(Medical med) {
		ContentValues values = new ContentValues();
		values.put("mid", med.id);
		values.put("cid", med.categoryId);
		values.put("title", med.title);
		values.put("summary", med.summary);
        values.put("iconUrl", med.iconUrl);
        // readNum is written only when it is positive, so an update with 0 keeps the stored count;
        // a fresh insert leaves the column null, which getInt reads back as 0.
        if (med.readNum > 0) {
        	values.put("readNum", med.readNum);
        }
        values.put("origin", med.origin);
        values.put("publishTime", med.publishTime);
        values.put("publishTimeMillis", med.publishTimeMillis);
        values.put("shareUrl", med.shareUrl);
        // A null body is left out, so an update keeps the stored body instead of clearing it.
        if (med.body != null) {
        	values.put("body", med.body);
        }
        return values;
	}

	public static Medical getMeds(String msgId) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		Cursor cursor = db.query(TNAME, null, "mid = ?", new String[]{msgId}, null, null, null);
		// The Medical is created before the query, so a missing mid returns an empty Medical,
		// never null; when several rows match, such as one mid cached under two cids, the last row
		// read wins.
		Medical med = new Medical();
		while (cursor.moveToNext()) {
			med.id = cursor.getString(cursor.getColumnIndex("mid"));
			med.categoryId = cursor.getString(cursor.getColumnIndex("cid"));
			med.title = cursor.getString(cursor.getColumnIndex("title"));
			med.summary = cursor.getString(cursor.getColumnIndex("summary"));
			med.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
			med.origin = cursor.getString(cursor.getColumnIndex("origin"));
			med.readNum = cursor.getInt(cursor.getColumnIndex("readNum"));
			med.publishTime = cursor.getString(cursor.getColumnIndex("publishTime"));
			med.publishTimeMillis = cursor.getLong(cursor.getColumnIndex("publishTimeMillis"));
			med.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
			med.body = cursor.getString(cursor.getColumnIndex("body"));
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return med;
	}
	
	/**
	 * 判断是否有该cid的数据
	 */
	public static boolean isCidExists(String cid) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		Cursor cursor = db.query(TNAME, null, "cid = ?", new String[] { cid }, null, null, null);
		// moveToNext is true only when at least one row matched.
		boolean isExists = cursor.moveToNext();
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return isExists;
	}

	public static ArrayList<Medical> getTop10Meds(String cid) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		
		// isSlide<>1 covers both online and offline list rows; LIMIT 0,10 means offset 0 and at
		// most ten rows.
		String sql = "SELECT * FROM "+TNAME+" WHERE cid=? AND isSlide<>1 ORDER BY publishTimeMillis DESC LIMIT 0,10";
		
		Cursor cursor = db.rawQuery(sql, new String[]{cid});
		ArrayList<Medical> temp = new ArrayList<Medical>();
		while (cursor.moveToNext()) {
			Medical med = new Medical();
			med.id = cursor.getString(cursor.getColumnIndex("mid"));
			// categoryId comes from the argument, not from the row; the WHERE clause makes the two
			// equal.
			med.categoryId = cid;
			med.title = cursor.getString(cursor.getColumnIndex("title"));
			med.summary = cursor.getString(cursor.getColumnIndex("summary"));
			med.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
			med.origin = cursor.getString(cursor.getColumnIndex("origin"));
			med.readNum = cursor.getInt(cursor.getColumnIndex("readNum"));
			med.publishTime = cursor.getString(cursor.getColumnIndex("publishTime"));
			med.publishTimeMillis = cursor.getLong(cursor.getColumnIndex("publishTimeMillis"));
			med.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
			med.body = cursor.getString(cursor.getColumnIndex("body"));
			temp.add(med);
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return temp;
	}

	public static ArrayList<Medical> getTop3SlideNews(String cid) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		
		String sql = "SELECT * FROM "+TNAME+" WHERE cid=? AND isSlide=1 ORDER BY publishTimeMillis DESC LIMIT 0,3";
		
		Cursor cursor = db.rawQuery(sql, new String[] { cid });
		ArrayList<Medical> temp = new ArrayList<Medical>();
		while (cursor.moveToNext()) {
			Medical lists = new Medical();
			lists.id = cursor.getString(cursor.getColumnIndex("mid"));
			lists.categoryId = cid;
			lists.title = cursor.getString(cursor.getColumnIndex("title"));
			lists.summary = cursor.getString(cursor.getColumnIndex("summary"));
			lists.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
			// For slides, only categoryId, id, title, summary, iconUrl, readNum and
			// publishTimeMillis are filled; the other fields keep Medical's defaults.
			lists.readNum = cursor.getInt(cursor.getColumnIndex("readNum"));
			lists.publishTimeMillis = cursor.getLong(cursor.getColumnIndex("publishTimeMillis"));
			temp.add(lists);
		}
		cursor.close();
		RKDBManager.getInstance().closeDatabase();
		return temp;
	}

	private static synchronized void saveNews(ArrayList<Medical> listses, ArrayList<Medical> slides, String cid) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		// A null or empty list skips its group entirely, so the rows already cached for it stay
		// instead of being wiped.
		if (listses != null && listses.size() > 0) {
			// This delete removes only online list rows for this cid. An offline list row with the
			// same mid stays, and addMeds then matches it on mid, cid and isSlide and updates it
			// in place, so its isOffLine stays 1.
			db.delete(TNAME, "cid=? AND isSlide<>1 AND isOffLine<>1", new String[]{cid});
			for (Medical msg : listses) {
				addMeds(db, msg, cid, false, false);
				RKLog.e("正在保存数据到DB："+cid);
			}
		}
		if (slides != null && slides.size() > 0) {
			db.delete(TNAME, "cid=? AND isSlide=1 AND isOffLine<>1", new String[]{cid});
			for (Medical msg : slides) {
				addMeds(db, msg, cid, true, false);
			}
		}
		RKDBManager.getInstance().closeDatabase();
	}
	
	/**
	 * Writes one item into the database the caller already opened, without opening or closing it
	 * itself, so it must only be called between the caller's openDatabase and closeDatabase.
	 */
	private static void addMeds(SQLiteDatabase db, Medical lists, String cid, boolean isSlide, boolean isOffLine) {
		// An existing row is found by mid, cid and the slide group together; rows kept by the delete
		// above are updated instead of duplicated.
		String[] key = new String[] { lists.id, cid, isSlide ? "1" : "0" };
		Cursor cursor = db.query(TNAME, null, "mid = ?and cid=? and isSlide=?",
				key, null, null, null);
		boolean isNewsExists = cursor.moveToNext();
		cursor.close();
		ContentValues cv = buildContentValues(lists);
		// Each flag is put only when it is true; on an update, a false flag leaves the stored
		// value as it was.
		if (isSlide) {
			cv.put("isSlide", 1);
		}
		if (isOffLine) {
			cv.put("isOffLine", 1);
		}
		if (isNewsExists) {
			db.update(TNAME, cv, "mid = ? and cid = ? and isSlide = ?", key);
		} else {
			db.insert(TNAME, null, cv);
		}
	}
	
	/**
	 * Matches on mid alone, so every row with this id is rewritten, whatever its cid or group; the
	 * isSlide and isOffLine flags are not touched.
	 */
	public static void updateMeds(Medical lists) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		ContentValues cv = buildContentValues(lists);
		db.update(TNAME, cv, "mid = ?", new String[] { lists.id });
		RKDBManager.getInstance().closeDatabase();
	}
	
	/**
	 * 异步保存数据到数据库
	 */
	public static void asyncSavaMeds(final ArrayList<Medical> listses,
			final ArrayList<Medical> slides, final String cid) {
		// Each call starts its own thread and gives the caller no completion signal; saveNews and
		// saveOffLineNews are static synchronized, so concurrent saves of either kind run one
		// after another.
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveNews(listses, slides, cid);
			}
		}).start();
	}

	// ----------------------------------------------------------------------------

	private synchronized static void saveOffLineNews(ArrayList<Medical> listses,
			ArrayList<Medical> slides, String cid) {
		SQLiteDatabase db = RKDBManager.getInstance().openDatabase();
		if (listses != null && listses.size() > 0) {
			// Works like saveNews but replaces only the offline rows of each group, and passes
			// isOffLine true so that newly inserted rows are tagged 1.
			db.delete(TNAME, "cid=? AND isSlide<>1 AND isOffLine=1", new String[]{cid});
			for (Medical msg : listses) {
				addMeds(db, msg, cid, false, true);
			}
		}
		if (slides != null && slides.size() > 0) {
			db.delete(TNAME, "cid=? AND isSlide=1 AND isOffLine=1", new String[]{cid});
			for (Medical msg : slides) {
				addMeds(db, msg, cid, true, true);
			}
		}
		RKDBManager.getInstance().closeDatabase();
	}

	public static void asyncSaveOffLineNews(final ArrayList<Medical> listses,
			final ArrayList<Medical> slides, final String cid) {
		// Starts a new thread for each call and shares the class lock with saveNews.
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveOffLineNews(listses, slides, cid);
			}
		}).start();
	}

}
