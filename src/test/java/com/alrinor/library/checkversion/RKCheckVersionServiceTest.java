/*
 * Sets the installed versionCode to 2, then starts the version-check service twice against the
 * stub API server: once without KEY_NEEDTIP and once with it set to true. The test waits until
 * both services have stopped themselves. It then expects exactly one toast carrying the up-to-date
 * text and no dialog, so only the run that asked for a tip tells the user and neither run offers
 * an update.
 */
package com.alrinor.library.checkversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alrinor.library.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check against the server when the app is already current. */
@RunWith(RobolectricTestRunner.class)
public class RKCheckVersionServiceTest {

	@Test
	public void currentVersionIsToldOnlyWhenATipIsAsked() throws Exception {
		stubserver.ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Sets the versionCode that the package manager reports for this app, which is the
		// installed version for this check.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		// the silent check of the splash, then the settings row's
		RKCheckVersionService silent = Robolectric.buildService(RKCheckVersionService.class,
				new Intent(app, RKCheckVersionService.class)).create().startCommand(0, 1).get();
		Intent check = new Intent(app, RKCheckVersionService.class).putExtra(RKCheckVersionService.KEY_NEEDTIP, true);
		RKCheckVersionService asked = Robolectric.buildService(RKCheckVersionService.class, check).create()
				.startCommand(0, 1).get();
		// isStoppedBySelf turns true only after each service has called stopSelf, so the wait
		// covers both checks to their end.
		TestServer.await(() -> shadowOf(silent).isStoppedBySelf() && shadowOf(asked).isStoppedBySelf());

		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
