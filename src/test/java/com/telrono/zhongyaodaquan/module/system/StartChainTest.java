/*
 * Walks the first-start path. SplashDelegateActivity shows the protocol dialog; declining finishes
 * without storing consent. Accepting runs the SDK initializers, stores the ads the server returns
 * and opens GuideActivity. GuideActivity records that it was shown once its last page is swiped
 * past, then opens SplashActivity. SplashActivity retries its stored splash ad on a timer before
 * opening MainActivity, or just waits when ads are off. State kept in app settings and the default
 * Realm carries from one step to the next, so a start after consent with the guide recorded skips
 * both.
 */
package com.telrono.zhongyaodaquan.module.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.viewpager.widget.ViewPager;

import com.alrinor.library.TestServer;
import com.telrono.init.MobSdkInitializer;
import com.telrono.init.PushSdkInitializer;
import com.telrono.init.UmengInitializer;
import com.telrono.zhongyaodaquan.R;
import com.telrono.zhongyaodaquan.data.entries.RealmAd;
import com.telrono.zhongyaodaquan.data.entries.RealmAds;
import com.telrono.zhongyaodaquan.data.entries.RealmNode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import databinding.DialogProtocalBinding;
import settings.AppSettings;

/** The newer start: SplashDelegateActivity's protocol dialog, the SDK init, the guide, the splash and its ad layer. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	@Before
	public void startServer() throws Exception {
		stubserver.ApiServer.start();
	}

	/**
	 * Idles the main looper first so the dialog fragment's commit has run, then binds its view to
	 * the protocol layout; returns null when no fragment is tagged "protocol".
	 */
	private static DialogProtocalBinding protocol(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) ((SplashDelegateActivity) activity).getSupportFragmentManager()
				.findFragmentByTag("protocol");
		return dialog == null ? null : androidx.databinding.DataBindingUtil.bind(dialog.requireView());
	}

	/**
	 * Class name of the next activity this one started, or null if none; each call takes one
	 * recorded intent off the shadow's queue.
	 */
	private static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void aFirstStartShowsTheProtocolAndDecliningLeavesWithoutKeepingIt() {
		Activity first = Robolectric.buildActivity(SplashDelegateActivity.class).setup().get();
		DialogProtocalBinding dialog = protocol(first);
		assertEquals("用户协议与隐私政策", dialog.dialogTitle.getText().toString());
		// Declining finishes the delegate and starts nothing.
		dialog.dialogDecline.performClick();
		assertTrue(first.isFinishing());
		assertNull(next(first));
		// not accepted, so the next start asks again
		assertNotNull(protocol(Robolectric.buildActivity(SplashDelegateActivity.class).setup().get()));
	}

	@Test
	public void theProcessStartInitsNoSdkBeforeTheProtocolIsAnswered() {
		// the manifest's startup provider, made as a process start makes it
		Robolectric.setupContentProvider(InitializationProvider.class);
		AppInitializer startup = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
		// WorkManager's initializer ran eagerly, which shows the provider did its work; the SDK
		// initializers stay off even with the dialog up, so none run before an answer.
		assertTrue(startup.isEagerlyInitialized(androidx.work.WorkManagerInitializer.class));
		assertNotNull(protocol(Robolectric.buildActivity(SplashDelegateActivity.class).setup().get()));
		assertFalse(startup.isEagerlyInitialized(MobSdkInitializer.class));
		assertFalse(startup.isEagerlyInitialized(UmengInitializer.class));
		assertFalse(startup.isEagerlyInitialized(PushSdkInitializer.class));
	}

	@Test
	public void acceptingInitsTheSdksFillsTheAdsAndOpensTheGuide() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashDelegateActivity.class).setup().get();
		// Agreeing opens the guide directly, since no guide has been recorded as shown.
		protocol(activity).dialogAgree.performClick();
		assertEquals(GuideActivity.class.getName(), next(activity));
		// through androidx.startup, which runs each initializer once a process
		TestServer.await(() -> MobSdkInitializer.Companion.ensureInitialized().isCompleted());
		// Ads are fetched in the background, so the test polls until the "content" key has a
		// stored list.
		TestServer.await(() -> RealmAds.Companion.queryAdsByKeyFromDefaultRealm("content") != null);
		List<RealmAd> content = RealmAds.Companion.queryAdsByKeyFromDefaultRealm("content");
		// The server's content channel holds two ads; the second carries posId banner-2 among its
		// extras and platform 3.
		assertEquals(2, content.size());
		assertEquals("banner-2", content.get(1).getExtra("posId"));
		assertEquals(3, content.get(1).getPlatform());
	}

	@Test
	public void aSwipeOnTheGuidesLastPageRecordsItAndOpensTheSplash() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.pager);
		// the page's top picture has a size, so it shows
		assertTrue(((ImageView) pager.getChildAt(0).findViewById(R.id.topImage)).getDrawable().getIntrinsicWidth() > 0);
		// A swipe on the first page only turns the page, so nothing is started.
		swipeLeft(guide);
		assertNull(next(guide));
		// Jumps to the last page without animation so the next swipe goes past the end.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		swipeLeft(guide);
		// The shown flag is written, SplashActivity is started and the guide finishes.
		assertTrue(new AppSettings().isGuideShown());
		assertEquals(SplashActivity.class.getName(), next(guide));
		assertTrue(guide.isFinishing());
	}

	/**
	 * Sends a down at x 300 and an up at x 40 100 ms later through the decor view, a 260 px
	 * leftward swipe that reaches the pager through the window's view tree.
	 */
	private static void swipeLeft(Activity activity) {
		long t = SystemClock.uptimeMillis();
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 210, 0));
	}

	/**
	 * Writes a "splash" channel whose adIds names ad "1", and that ad with appid and posId extras,
	 * in one Realm transaction; the instance closes with the try block.
	 */
	private static void storeSplashAd() {
		RealmAds channel = new RealmAds();
		channel.setKey("splash");
		channel.setAdIds("1");
		RealmAd ad = new RealmAd();
		ad.setAdId("1");
		ad.setType(1);
		ad.setMode(3);
		ad.setExtras(new RealmList<>());
		for (String[] pair : new String[][] { { "appid", "zydq-app" }, { "posId", "splash-1" } }) {
			RealmNode node = new RealmNode();
			node.setNodeKey(pair[0]);
			node.setNodeValue(pair[1]);
			ad.getExtras().add(node);
		}
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction(r -> r.insertOrUpdate(Arrays.asList(channel, ad)));
		}
	}

	@Test
	public void theSplashTriesItsAdThreeTimesThenOpensMain() {
		storeSplashAd();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// At 2900 ms two attempts have run and Main has not opened; by 3100 ms the third has run
		// and Main opens, so the attempts end just after the 3 s mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(2, splash.getRetryCount());
		assertNull(next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(3, splash.getRetryCount());
		assertEquals("com.telrono.zhongyaodaquan.module.system.index.MainActivity", next(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withAdsOffTheSplashWaitsThreeSecondsWithoutTheAdLayer() {
		// The splash reads ad_enabled from the app_settings preferences; false skips the ad layer.
		RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
				.putBoolean("ad_enabled", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With no ad there are no retries, and Main opens after the 3000 ms wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(0, splash.getRetryCount());
		assertEquals("com.telrono.zhongyaodaquan.module.system.index.MainActivity", next(splash));
	}

	@Test
	public void aSplashClosedBeforeItsTimeOpensNothingLater() {
		storeSplashAd();
		// Destroyed after 1000 ms, by which time one ad attempt has run.
		ActivityController<SplashActivity> withAd = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		withAd.pause().stop().destroy();
		RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
				.putBoolean("ad_enabled", false).commit();
		// A splash with ads off, destroyed right after setup.
		ActivityController<SplashActivity> withoutAd = Robolectric.buildActivity(SplashActivity.class).setup()
				.pause().stop().destroy();
		// Idling 5000 ms, past both timers, starts nothing from either and adds no attempt, so
		// destroying a splash drops what it had scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(1, withAd.get().getRetryCount());
		assertNull(next(withAd.get()));
		assertNull(next(withoutAd.get()));
	}

	@Test
	public void aSecondStartSkipsTheProtocolAndTheGuide() {
		Activity first = Robolectric.buildActivity(SplashDelegateActivity.class).setup().get();
		protocol(first).dialogAgree.performClick();
		// Records the guide as shown without going through it.
		new AppSettings().setGuideShown(true);
		Activity second = Robolectric.buildActivity(SplashDelegateActivity.class).setup().get();
		// The agreement stored by the first start keeps the dialog away, and the recorded guide
		// sends this start straight to the splash.
		assertNull(protocol(second));
		assertEquals(SplashActivity.class.getName(), next(second));
	}
}
