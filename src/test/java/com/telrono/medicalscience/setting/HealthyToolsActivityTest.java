/*
 * Checks HealthyToolsActivity's tool list and what happens to each HealthyTool's state. It covers
 * an APK download to the mounted card through RKFileDownloader, resuming a partial file whose
 * sizes are logged in DBTDownloadLog, and the install intents. It also covers launching or
 * re-offering a tool when package-added and package-removed broadcasts arrive. Actions go through
 * list item clicks, results are read from each item's state and progress, and the served bytes are
 * fetched straight from the server to compare with what was written.
 */
package com.telrono.medicalscience.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.alrinor.library.TestServer;
import com.alrinor.library.utils.RKSDCardUtil;
import com.alrinor.library.utils.breakpointdownload.DBTDownloadLog;
import com.alrinor.library.utils.breakpointdownload.RKFileDownloader;
import com.telrono.medicalscience.entities.HealthyTool;
import com.telrono.medicalscience.widgets.InstallTextView;
import com.telrono.zhongyaodaquan.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** The healthy-tools list from getApps: download, resume after a pause, install, open. */
@RunWith(RobolectricTestRunner.class)
public class HealthyToolsActivityTest {

	/**
	 * The first tool's package file; its name, zhenjiu.apk, is also the name of the downloaded
	 * file and of the log entry.
	 */
	private static final String APK = "http://127.0.0.1:18731/apk/zhenjiu.apk";
	private Application app;

	@Before
	public void startServer() throws Exception {
		stubserver.ApiServer.start();
		app = RuntimeEnvironment.getApplication();
		// downloads go to the card, which the app expects mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private HealthyToolsActivity open() throws Exception {
		HealthyToolsActivity activity = Robolectric.buildActivity(HealthyToolsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_apps);
		// The list fills asynchronously, so the helper waits for at least one row.
		TestServer.await(() -> list.getAdapter().getCount() > 0);
		return activity;
	}

	private static HealthyTool tool(HealthyToolsActivity activity, int position) {
		return (HealthyTool) ((ListView) activity.findViewById(R.id.lv_apps)).getAdapter().getItem(position);
	}

	private static void click(HealthyToolsActivity activity, int position) {
		// Clicks through the shadow ListView at an adapter position.
		shadowOf((ListView) activity.findViewById(R.id.lv_apps)).performItemClick(position);
	}

	private static byte[] served(String url) throws Exception {
		// Fetches the whole body straight from the server; try-with-resources closes the stream
		// even when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void downloadCompletesThenInstalls() throws Exception {
		HealthyToolsActivity activity = open();
		// the server leaves out the asking app itself
		assertEquals(3, ((ListView) activity.findViewById(R.id.lv_apps)).getAdapter().getCount());
		HealthyTool tool = tool(activity, 0);
		assertEquals("针灸穴位", tool.getAppName());
		assertEquals(InstallTextView.STATE_NORMAL, tool.getState());

		click(activity, 0);
		// The first click starts the download; the state reaches STATE_DOWNLOADED once the file is
		// whole.
		TestServer.await(() -> tool.getState() == InstallTextView.STATE_DOWNLOADED);
		File file = tool.getDownloader().getFile();
		// The file on disk must match the served bytes exactly.
		assertArrayEquals(served(APK), Files.readAllBytes(file.toPath()));
		// the downloader offers the install as soon as it is done
		Intent install = shadowOf(app).getNextStartedActivity();
		// The install intent is ACTION_VIEW on the file's Uri.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());

		InstallTextView label = (InstallTextView) ((ListView) activity.findViewById(R.id.lv_apps))
				.getChildAt(0).findViewById(R.id.tv_app_install);
		// The row's label switches to the install text.
		assertEquals(app.getString(R.string.label_install), label.getText().toString());
		// Clicking a downloaded tool starts the install again, typed with the APK MIME type.
		click(activity, 0);
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
	}

	@Test
	public void aSecondDownloadShowsItsProgressToo() throws Exception {
		HealthyToolsActivity activity = open();
		HealthyTool first = tool(activity, 0), second = tool(activity, 1);
		click(activity, 0);
		TestServer.await(() -> first.getState() == InstallTextView.STATE_DOWNLOADED);
		click(activity, 1);
		TestServer.await(() -> second.getState() == InstallTextView.STATE_DOWNLOADED);
		// The second tool, started only after the first finished, must still report some progress.
		assertTrue(second.getProgress() > 0);
	}

	@Test
	public void pausedDownloadResumesWhereItStopped() throws Exception {
		// what a pause leaves behind: the first 1000 bytes on disk and their count in bpdlog.db
		byte[] apk = served(APK);
		// Places the partial file where RKFileDownloader puts tool downloads.
		File part = RKSDCardUtil.getFileInPacket(app, "zhenjiu.apk", RKFileDownloader.TOOLS_DOWNLOAD_DIRECTORY, true);
		Files.write(part.toPath(), Arrays.copyOf(apk, 1000));
		DBTDownloadLog log = new DBTDownloadLog(app);
		// Logs 1000 bytes downloaded out of the full length, for example 1000 of 5000, which the
		// list shows as STATE_PAUSE.
		log.setDownloadedSize(1000, "zhenjiu.apk");
		log.setFileSize(apk.length, "zhenjiu.apk");

		HealthyToolsActivity activity = open();
		HealthyTool tool = tool(activity, 0);
		assertEquals(InstallTextView.STATE_PAUSE, tool.getState());

		click(activity, 0);
		// The click switches to STATE_DOWNLOADING at once, before any bytes arrive.
		assertEquals(InstallTextView.STATE_DOWNLOADING, tool.getState());
		TestServer.await(() -> tool.getState() == InstallTextView.STATE_DOWNLOADED);
		// The finished file matches the whole APK: the 1000 stored bytes were kept and the rest
		// added.
		assertArrayEquals(apk, Files.readAllBytes(part.toPath()));
		// A finished download removes its record from the log.
		assertEquals(false, log.hasRecord("zhenjiu.apk"));
	}

	@Test
	public void installedToolOpensAndARemovedOneIsOfferedAgain() throws Exception {
		HealthyToolsActivity activity = open();
		HealthyTool tool = tool(activity, 0);
		// Registers the package's main activity with a launcher filter, so that a launch intent
		// for it can be resolved.
		ComponentName main = new ComponentName("com.telrono.zhenjiu", "com.telrono.zhenjiu.MainActivity");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);

		// The broadcast is delivered on the main looper, so the looper is idled before the state
		// is read.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.telrono.zhenjiu")));
		ShadowLooper.idleMainLooper();
		assertEquals(InstallTextView.STATE_INSTALLED, tool.getState());
		click(activity, 0);
		// An installed tool's click launches that main activity.
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.telrono.zhenjiu")));
		ShadowLooper.idleMainLooper();
		// Once the package is removed, the tool goes back to STATE_NORMAL and can be downloaded
		// again.
		assertEquals(InstallTextView.STATE_NORMAL, tool.getState());
	}
}
