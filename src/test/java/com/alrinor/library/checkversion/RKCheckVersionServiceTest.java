package com.alrinor.library.checkversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alrinor.library.R;
import com.alrinor.library.TestServer;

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
import org.robolectric.shadows.ShadowToast;

/** The version check against the server, its dialog, and the update download it starts. */
@RunWith(RobolectricTestRunner.class)
public class RKCheckVersionServiceTest {

	private Application app;

	@Before
	public void startServer() throws Exception {
		stubserver.ApiServer.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		Intent check = new Intent(app, RKCheckVersionService.class).putExtra(RKCheckVersionService.KEY_NEEDTIP, true);
		Robolectric.buildService(RKCheckVersionService.class, check).create().startCommand(0, 1);
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null);

		// the server holds version 2, the app is versionCode 1
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString().endsWith("有新版可以更新哦~"));
		dialog.findViewById(R.id.dialog_btn_ok).performClick();

		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(RKDownloadApksService.class.getName(), download.getComponent().getClassName());
		String url = download.getStringExtra(RKDownloadApksService.KEY_URL);
		assertEquals("http://127.0.0.1:18731/apk/zhongyaodaquan-2.apk", url);
		Robolectric.buildService(RKDownloadApksService.class, download).create().startCommand(0, 1);
		TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

		Intent install = shadowOf(app).getNextStartedActivity();
		File apk = new File(app.getExternalCacheDir(), download.getStringExtra(RKDownloadApksService.KEY_NAME) + ".apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = shadowOf(nm).getAllNotifications().get(0);
		assertNotNull(done.contentIntent);
	}

	@Test
	public void currentVersionIsToldOnlyWhenATipIsAsked() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		// the silent check of the splash, then the settings row's
		RKCheckVersionService silent = Robolectric.buildService(RKCheckVersionService.class,
				new Intent(app, RKCheckVersionService.class)).create().startCommand(0, 1).get();
		Intent check = new Intent(app, RKCheckVersionService.class).putExtra(RKCheckVersionService.KEY_NEEDTIP, true);
		RKCheckVersionService asked = Robolectric.buildService(RKCheckVersionService.class, check).create()
				.startCommand(0, 1).get();
		TestServer.await(() -> shadowOf(silent).isStoppedBySelf() && shadowOf(asked).isStoppedBySelf());

		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
