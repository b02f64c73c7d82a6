/*
 * Checks the splash screen's start-up work in one pass. It opens the home screen after at least
 * two seconds of looper time, finishes itself, saves two category lists from the server into
 * files, and starts the version check service. Elapsed time is read on SystemClock, which
 * Robolectric's paused looper advances while it runs, independent of real time. The category
 * downloads finish off the main thread, so the test idles the looper and sleeps in turns until
 * both files exist.
 */
package com.telrono.medicalscience.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.alrinor.library.checkversion.RKCheckVersionService;
import com.alrinor.library.utils.RKCacheUtil;
import com.telrono.medicalscience.HomeActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashChecksTheVersionSavesTheCategoriesAndOpensHomeAfterTwoSeconds() throws Exception {
		ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		long start = SystemClock.uptimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// setup() runs the looper until the fade has ended, on the looper's clock
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// At least 2000 ms of looper time must pass between building the splash screen and the
		// home screen being started.
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);
		assertTrue(splash.isFinishing());

		File medical = new File(app.getFilesDir(), "MedicalCategory.dat");
		File acupoint = new File(app.getFilesDir(), "AcupointCategory.dat");
		// At most 100 rounds of 10 ms looper time and 20 ms real sleep, so about two seconds of
		// real waiting before the checks below run anyway.
		for (int i = 0; i < 100 && !(medical.exists() && acupoint.exists()); i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertEquals("解表药", new JSONArray(new RKCacheUtil(app).loadData("MedicalCategory.dat"))
				.getJSONObject(0).getString("name"));
		// The acupoint category file must hold a JSON array of exactly three entries.
		assertEquals(3, new JSONArray(new RKCacheUtil(app).loadData("AcupointCategory.dat")).length());
		assertEquals(RKCheckVersionService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
