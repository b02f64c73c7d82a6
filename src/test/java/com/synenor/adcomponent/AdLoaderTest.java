package com.synenor.adcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.synenor.adcomponent.api.AdBinder;
import com.synenor.adcomponent.bean.Ad;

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
	private final List<String> events = new ArrayList<>();
	private Activity wrapper;

	private final AdBinder binder = new AdBinder() {
		@Override
		public FrameLayout findAdFrame(Activity host, Ad ad) {
			wrapper = host;
			events.add("frame " + ad.getId());
			return frame;
		}

		@Override
		public void noAd() {
			events.add("noAd");
		}

		@Override
		public void onAdError(android.view.View adFrame, android.view.View adView, String error) {
			events.add("error " + error);
			super.onAdError(adFrame, adView, error);
		}
	};

	@Before
	public void open() {
		ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
		controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
		activity = controller.setup().get();
		frame = new FrameLayout(activity);
		activity.setContentView(frame);
	}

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
		assertEquals(Arrays.asList("frame a", "frame b", "noAd"), events);
		assertSame(activity.getApplicationContext(), ((ContextWrapper) wrapper).getBaseContext());
	}

	@Test
	public void bannersTakeTurnsEveryFiveSeconds() {
		AdLoader.Companion.with(activity, Arrays.asList(ad("a", 3, 2, "p1"), ad("b", 3, 2, "p2"))).loadAd(binder);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		assertEquals(Arrays.asList("frame a", "frame b", "frame a"), events);
		// the banner is put in the frame once and reloaded for each turn
		assertEquals(1, frame.getChildCount());
	}

	@Test
	public void aPlatformNoServiceTakesIsServiceNotFound() {
		AdLoader.Companion.with(activity, Arrays.asList(ad("x", 9, 1, "p"))).loadAd(binder);
		assertEquals(Arrays.asList("error ServiceNotFound"), events);
	}
}
