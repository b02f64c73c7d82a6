/*
 * Runs AdLoader against a binder that records every callback as a string, with one FrameLayout as
 * the content of an AppCompat activity. Each test builds ads with ad(), calls
 * AdLoader.Companion.with(...).loadAd and, where work is posted, idles the main looper before
 * comparing the whole events list. The binder keeps the activity it is handed in wrapper, and
 * later assertions read that object's base context and window. OtherService adds a second platform
 * beside the one GdtService serves, so the loader has to choose a provider per ad.
 */
package com.synenor.adcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.synenor.adcomponent.api.AdBinder;
import com.synenor.adcomponent.api.AdViewProvider;
import com.synenor.adcomponent.bean.Ad;
import com.synenor.gdtcomponent.BannerAdProvider;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ad layer from AdLoader down to GdtService (found through META-INF/services) and the GDT stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

	private AppCompatActivity activity;
	private FrameLayout frame;
	/**
	 * Callbacks are appended in call order and the tests compare the entire list, so an extra,
	 * missing or reordered callback fails.
	 */
	private final List<String> events = new ArrayList<>();
	/**
	 * Whatever Activity the loader hands to findAdFrame; the tests cast it to ContextWrapper and
	 * inspect its base context and window.
	 */
	private Activity wrapper;

	private final AdBinder binder = new AdBinder() {
		@Override
		public FrameLayout findAdFrame(Activity host, Ad ad) {
			wrapper = host;
			events.add("frame " + ad.getId());
			// Every ad is given the same frame, so rotating banners and ads from different
			// platforms all share one container.
			return frame;
		}

		@Override
		public void noAd() {
			events.add("noAd");
		}

		@Override
		public void onAdShow(android.view.View adFrame, android.view.View adView) {
			events.add("show");
		}

		@Override
		public void onAdError(android.view.View adFrame, android.view.View adView, String error) {
			events.add("error " + error);
			// The error is recorded first and then AdBinder's own onAdError still runs.
			super.onAdError(adFrame, adView, error);
		}
	};

	@Before
	public void open() {
		ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
		// The theme must be set before setup, because AppCompatActivity refuses to create its
		// views without an AppCompat theme.
		controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
		activity = controller.setup().get();
		frame = new FrameLayout(activity);
		activity.setContentView(frame);
	}

	/**
	 * Only the "posId" key returns the given posId, and every other key returns one fixed value;
	 * passing null makes the ad report no posId. The platform picks the service (3 for the banner
	 * tests, 2 for OtherService, 9 for none), and type picks the kind of ad.
	 */
	private static Ad ad(final String id, final int platform, final int type, final String posId) {
		return new Ad() {
			public int getType() { return type; }
			public int getPlatform() { return platform; }
			public long getTimeMillis() { return 0; }
			public int getMinPlatformVersion() { return 0; }
			public String getExtra(String key) { return "posId".equals(key) ? posId : "1101152570"; }
			public String getId() { return id; }
		};
	}

	@Test
	public void anEmptyListReportsNoAd() {
		// No ad means no frame lookup, and noAd is reported before loadAd returns, so the looper
		// is not run.
		AdLoader.Companion.with(activity, Collections.<Ad>emptyList()).loadAd(binder);
		assertEquals(Arrays.asList("noAd"), events);
	}

	@Test
	public void theStandInsNoAdHidesTheSplashAndUnbinds() {
		AdLoader.Companion.with(activity, Arrays.asList(ad("s", 3, 1, "8863364436303842593"))).loadAd(binder);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("frame s", "error noAD:no ad service"), events);
		assertEquals(android.view.View.GONE, frame.getVisibility());
		// unbinding finishes the wrapper, which lets go of the activity
		assertSame(activity.getApplicationContext(), ((ContextWrapper) wrapper).getBaseContext());
	}

	@Test
	public void adsThatCannotShowAreDroppedThenNoAdAndUnbind() {
		// type 3 has no GDT provider; a banner without posId shows nothing
		AdLoader.Companion.with(activity, Arrays.asList(ad("a", 3, 3, "p"), ad("b", 3, 2, null))).loadAd(binder);
		// Both ads get a frame lookup before noAd, and no looper time is needed, so each ad is
		// dropped at the moment it is tried.
		assertEquals(Arrays.asList("frame a", "frame b", "noAd"), events);
		assertSame(activity.getApplicationContext(), ((ContextWrapper) wrapper).getBaseContext());
	}

	@Test
	public void bannersTakeTurnsEveryFiveSeconds() {
		AdLoader.Companion.with(activity, Arrays.asList(ad("a", 3, 2, "p1"), ad("b", 3, 2, "p2"))).loadAd(binder);
		// Ten seconds of looper time cover two five-second turns after the first banner: a, then
		// b, then a again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		assertEquals(Arrays.asList("frame a", "frame b", "frame a"), events);
		// the banner is put in the frame once and reloaded for each turn
		assertEquals(1, frame.getChildCount());
	}

	@Test
	public void aPlatformNoServiceTakesIsServiceNotFound() {
		AdLoader.Companion.with(activity, Arrays.asList(ad("x", 9, 1, "p"))).loadAd(binder);
		// No service serves platform 9, so the error comes before any frame is asked for.
		assertEquals(Arrays.asList("error ServiceNotFound"), events);
	}

	@Test
	public void anotherPlatformOnTheSameFrameGetsItsOwnProvider() {
		// 3 + 2 and 2 + 3: the GDT banner, then OtherService's ad
		AdLoader.Companion.with(activity, Arrays.asList(ad("a", 3, 2, "p1"), ad("b", 2, 3, "p"))).loadAd(binder);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		// Only OtherService's provider calls onAdShow, and it does so within its showAd; the
		// banner before it adds only its frame lookup.
		assertEquals(Arrays.asList("frame a", "frame b", "show"), events);
	}

	@Test
	public void aBannerLeftInTheFrameReportsToTheProviderShowingItNow() {
		Ad ad = ad("a", 3, 2, "p1");
		BannerAdProvider first = new BannerAdProvider();
		// The provider is driven directly, without AdLoader. After onAdInValid the first banner
		// stays in the frame, and the second provider's binder overrides only onAdClose to see who
		// is told to close it.
		first.showAd(activity, frame, ad, binder);
		shadowOf(Looper.getMainLooper()).idle();
		first.onAdInValid(ad, null);
		final List<String> closed = new ArrayList<>();
		new BannerAdProvider().showAd(activity, frame, ad, new AdBinder() {
			@Override
			public void onAdClose(View adFrame, View adView) {
				closed.add("close");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("close"), closed);
	}

	@Test
	public void theWrapperServesInPluginModeAndOnceItsHostWindowIsGone() throws Exception {
		// The flag is static, so it is cleared in finally; otherwise every later test would run in
		// plugin mode.
		PluginPreconditions.supportPlugin = true;
		try {
			AdLoader.Companion.with(activity, Arrays.asList(ad("a", 3, 3, "p"))).loadAd(binder);
		} finally {
			PluginPreconditions.supportPlugin = false;
		}
		assertNotNull(wrapper.getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE));

		Window window = wrapper.getWindow();
		// Reads the window's private delegateReference field by reflection, so renaming that field
		// breaks this test.
		Field host = window.getClass().getDeclaredField("delegateReference");
		host.setAccessible(true);
		// as the collector clears it
		((SoftReference<?>) host.get(window)).clear();
		// Setting a callback after the host is gone must still leave the window with a non-null
		// callback.
		window.setCallback(activity);
		assertNotNull(window.getCallback());
	}

	/** A second platform (2), listed beside GdtService in the test resources' META-INF/services. */
	public static class OtherService extends BaseAdService {
		/**
		 * The field is public so that ServiceLoaderManagerTest can compare the context that init
		 * received.
		 */
		public Context context;

		public String getName() { return "OtherService"; }
		public int getVersion() { return 0; }
		public int getPlatform() { return 2; }
		public int getPriority() { return 0; }

		@Override
		public void init(Context context) {
			this.context = context;
		}

		@Override
		public AdViewProvider createProvider(Ad ad) {
			return new AdViewProvider() {
				public void onAdInValid(Ad ad, View view) {}

				// It reports the show before returning, so onAdShow reaches the binder within the
				// same showAd call.
				public View showAd(Activity activity, FrameLayout adFrame, Ad ad, AdBinder callback) {
					View view = new View(activity);
					callback.onAdShow(adFrame, view);
					return view;
				}

				public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {}
			};
		}
	}
}
