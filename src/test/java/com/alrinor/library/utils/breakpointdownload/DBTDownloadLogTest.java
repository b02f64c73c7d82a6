/*
 * Checks DBTDownloadLog, which keeps a file size and a downloaded size for each file name.
 * Repeated sets must update a single record, and each file's values must stay separate.
 * deleteRecord must remove only its own file's record. The second test reaches the private
 * LIBSQLiteTool to show that hasRecord closes the shared database even when no row matches.
 */
package com.alrinor.library.utils.breakpointdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download log that a resumed download starts from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBTDownloadLogTest {

	@Test
	public void keepsOneRecordPerFileAndForgetsItOnDelete() {
		DBTDownloadLog log = new DBTDownloadLog(RuntimeEnvironment.getApplication());
		assertFalse(log.hasRecord("a.apk"));
		// A file that was never logged reports a size of -1.
		assertEquals(-1, log.getFileSize("a.apk"));

		log.setFileSize(1000, "a.apk");
		log.setDownloadedSize(200, "a.apk");
		// The second set replaces 200 with 600 rather than adding another row.
		log.setDownloadedSize(600, "a.apk");
		log.setFileSize(2000, "b.apk");

		assertTrue(log.hasRecord("a.apk"));
		assertEquals(1000, log.getFileSize("a.apk"));
		assertEquals(600, log.getDownloadedSize("a.apk"));
		// b.apk has only a file size, so its downloaded size reads 0.
		assertEquals(0, log.getDownloadedSize("b.apk"));

		log.deleteRecord("a.apk");
		assertFalse(log.hasRecord("a.apk"));
		// After the delete, the downloaded size falls back to 0.
		assertEquals(0, log.getDownloadedSize("a.apk"));
		// Deleting a.apk leaves b.apk's record as it was.
		assertEquals(2000, log.getFileSize("b.apk"));
	}

	@Test
	public void hasRecordClosesTheDatabaseAlsoWhenThereIsNone() throws Exception {
		DBTDownloadLog log = new DBTDownloadLog(RuntimeEnvironment.getApplication());
		Field tool = DBTDownloadLog.class.getDeclaredField("sqliteTool");
		tool.setAccessible(true);
		// A handle is opened before hasRecord. The helper gives out one shared database object, so
		// the handle closes when hasRecord closes the database.
		SQLiteDatabase db = ((LIBSQLiteTool) tool.get(log)).getReadableDatabase();
		assertFalse(log.hasRecord("none.apk"));
		assertFalse(db.isOpen());
	}
}
