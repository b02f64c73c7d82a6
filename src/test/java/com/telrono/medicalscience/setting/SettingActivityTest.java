/*
 * Tests the settings screen and the tools screen it leads to, using the server started before each
 * test and the records kept by DBMoreToolsHistory. open() waits until six tool records are stored,
 * which the settings screen does after fetching them, so the tool tiles then find served URLs.
 * Started activities and services are only recorded by Robolectric's shadows, not run. For that
 * reason the tests build ToolsActivity, RKCheckVersionService and RKDownloadApksService themselves
 * from the captured intents. The version test then drives the check, the dialog, the download and
 * the install intent in that order.
 */
package com.telrono.medicalscience.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alrinor.library.TestServer;
import com.alrinor.library.checkversion.RKCheckVersionService;
import com.alrinor.library.checkversion.RKDownloadApksService;
import com.alrinor.library.utils.imageloader.RKConfig;
import com.telrono.medicalscience.db.DBMoreToolsHistory;
import com.telrono.zhongyaodaquan.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings screen: its gettools URLs behind the tool tiles, the cache row and the version row. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private Application app;

	/**
	 * Runs before every test, so each test starts with the server running.
	 */
	@Before
	public void startServer() throws Exception {
		stubserver.ApiServer.start();
		app = RuntimeEnvironment.getApplication();
		// The download below writes into the external cache directory, which expects mounted
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private SettingActivity open() throws Exception {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Blocks until the settings screen has stored all six tool records; tests that skip open()
		// see only the records they add themselves.
		TestServer.await(() -> DBMoreToolsHistory.getAllRecords().size() == 6);
		return activity;
	}

	@Test
	public void toolTileOpensItsServedPage() throws Exception {
		SettingActivity setting = open();
		// The click only records the start of ToolsActivity; the intent is then used to build that
		// screen.
		setting.findViewById(R.id.rl_tools).performClick();
		Intent tools = shadowOf(app).getNextStartedActivity();
		assertEquals(ToolsActivity.class.getName(), tools.getComponent().getClassName());

		ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class, tools).setup().get();
		activity.findViewById(R.id.rl_draw).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The draw tile must open the shichen page from the local server, taken from the records
		// stored during open().
		assertEquals(Uri.parse("http://127.0.0.1:18731/tool/shichen.html"), page.getData());
		activity.findViewById(R.id.rl_heart).performClick();
		assertEquals("http://127.0.0.1:18731/tool/quxue.html", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void aTileWithNoStoredUrlOpensTheFallback() throws Exception {
		// No settings screen is opened here, so only these two records exist. The waist tile still
		// finds its tizhi page, while the heart tile finds no stored URL and opens the fixed
		// fallback address.
		DBMoreToolsHistory.addRecord("http://127.0.0.1:18731/tool/bmi.html");
		DBMoreToolsHistory.addRecord("http://127.0.0.1:18731/tool/tizhi.html");
		ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		activity.findViewById(R.id.rl_waist).performClick();
		assertEquals("http://127.0.0.1:18731/tool/tizhi.html", shadowOf(app).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.rl_heart).performClick();
		assertEquals("http://www.tools.example", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void versionAndCacheRows() throws Exception {
		File cache = RKConfig.cacheDir(app);
		// The 2048-byte image reads as 2.0K. The 10-byte .tmp file would change the shown figure
		// by under 0.01K, so the label alone cannot tell whether it is counted; the existence
		// checks after the clear are what separate the two files.
		Files.write(new File(cache, "a.png").toPath(), new byte[2048]);
		Files.write(new File(cache, "b.tmp").toPath(), new byte[10]);
		SettingActivity activity = open();
		assertEquals("V1.0", ((TextView) activity.findViewById(R.id.tv_current_version)).getText().toString());
		assertEquals("2.0K", ((TextView) activity.findViewById(R.id.tv_cache)).getText().toString());

		// Clearing deletes the .png and keeps the .tmp file, and the label is recomputed to 0.0K
		// right after the click.
		activity.findViewById(R.id.rl_setting_cache).performClick();
		assertFalse(new File(cache, "a.png").exists());
		assertTrue(new File(cache, "b.tmp").exists());
		assertEquals("0.0K", ((TextView) activity.findViewById(R.id.tv_cache)).getText().toString());
	}

	@Test
	public void versionRowFindsTheNewerVersionAndDownloadsIt() throws Exception {
		SettingActivity activity = open();
		activity.findViewById(R.id.rl_version_check).performClick();
		Intent check = shadowOf(app).getNextStartedService();
		// A check started from this row asks for a tip, so the service's dialog is expected.
		assertTrue(check.getBooleanExtra("isNeedTip", false));
		// Runs the service from the captured intent with flags 0 and start id 1, since the earlier
		// click only recorded it.
		Robolectric.buildService(RKCheckVersionService.class, check).create().startCommand(0, 1);
		// The version lookup goes over the network, so the test waits until the dialog appears.
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null);

		// the server holds version 2, the app is versionCode 1
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString().endsWith("有新版可以更新哦~"));
		// Confirming the dialog starts the download service, which is captured next.
		dialog.findViewById(R.id.dialog_btn_ok).performClick();

		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(RKDownloadApksService.class.getName(), download.getComponent().getClassName());
		String url = download.getStringExtra(RKDownloadApksService.KEY_URL);
		// The download URL names version 2, the server's version, rather than the app's own
		// version 1.
		assertEquals("http://127.0.0.1:18731/apk/zhongyaodaquan-2.apk", url);
		Robolectric.buildService(RKDownloadApksService.class, download).create().startCommand(0, 1);
		// Peeks rather than takes, so the install intent is still there for getNextStartedActivity
		// below.
		TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

		Intent install = shadowOf(app).getNextStartedActivity();
		// The downloaded file is expected in the external cache directory, named by the KEY_NAME
		// extra plus ".apk".
		File apk = new File(app.getExternalCacheDir(), download.getStringExtra(RKDownloadApksService.KEY_NAME) + ".apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Fetching the URL again and comparing bytes shows the saved file is a complete copy of
		// what the server serves.
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification uses custom RemoteViews, so its layout is inflated with apply() to read
		// the title text.
		View shown = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, null);
		assertEquals(download.getStringExtra(RKDownloadApksService.KEY_NAME) + " 下载完成,点击安装。",
				((TextView) shown.findViewById(com.alrinor.library.R.id.title)).getText().toString());
	}
}
