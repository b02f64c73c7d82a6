/*
 * Checks that the application started from the manifest has already set up App's context and its
 * main-thread handler. It also checks that ARouter can return its AutowiredService both by route
 * path and by interface type.
 */
package com.telrono.medicalscience.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import androidx.core.app.App;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the newer classes need from the start of the manifest's application. */
@RunWith(RobolectricTestRunner.class)
public class RKApplicationTest {

	@Test
	public void startSetsUpAppAndARouterWithTheTablesRegisteredAtBuildTime() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, App.getApplicationContext());
		// The handler has to be bound to the main looper, so that work posted through it runs on
		// the UI thread.
		assertSame(Looper.getMainLooper(), App.AppHolder.getHandler().getLooper());
		// arouter-api's own tables, which no dex scan found: its autowired service by path and by type
		assertTrue(ARouter.getInstance().build("/arouter/service/autowired").navigation() instanceof AutowiredService);
		// A lookup by type goes through a different table than a lookup by path, so both are
		// checked.
		assertTrue(ARouter.getInstance().navigation(AutowiredService.class) instanceof AutowiredService);
	}
}
