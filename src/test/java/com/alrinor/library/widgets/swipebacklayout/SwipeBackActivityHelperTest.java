/*
 * Builds an activity that wires SwipeBackActivityHelper the same way BaseActivity does, then plays
 * a synthetic drag on its decor view that starts at the left edge. swipeFromLeftEdge first sets
 * whether the gesture is enabled, then sends the down, move and up events. It then runs the main
 * looper until the activity is finishing or a fixed budget of looper time is used up. The two
 * tests read isFinishing to compare a drag with the gesture enabled against one with it disabled.
 */
package com.alrinor.library.widgets.swipebacklayout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Swipe-back as BaseActivity wires it: helper created in onCreate, attached in onPostCreate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeBackActivityHelperTest {

	public static class SwipeActivity extends Activity {
		SwipeBackActivityHelper helper;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new TextView(this));
			// setContentView comes first, so the helper is created over a window that already
			// holds content; onPostCreate below depends on helper having been set here.
			helper = new SwipeBackActivityHelper(this);
			helper.onActivityCreate();
		}

		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			helper.onPostCreate();
		}
	}

	private static SwipeActivity swipeFromLeftEdge(boolean enabled) {
		SwipeActivity activity = Robolectric.buildActivity(SwipeActivity.class).setup().visible().get();
		activity.helper.getSwipeBackLayout().setEnableGesture(enabled);
		// The move steps are computed from the decor width, so pending layout work has to run
		// before the drag begins.
		ShadowLooper.idleMainLooper();
		View decor = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// The finger goes down two pixels from the left edge, which is the edge the gesture starts
		// from.
		int x = 2;
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		for (int i = 1; i <= 20; i++) {
			// Each step moves width/30 and the moves are 10 ms apart; on a 480 px decor that is 16
			// px per step, and 20 steps end at x = 322, about two thirds across.
			x += decor.getWidth() / 30;
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, 100, 0));
		// The loop allows up to 50 rounds of 20 ms, one second of looper time, so the settle
		// animation can run; with the gesture disabled it always runs all 50 rounds.
		for (int i = 0; i < 50 && !activity.isFinishing(); i++)
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return activity;
	}

	@Test
	public void swipeFromLeftEdgeFinishesTheActivity() {
		assertTrue(swipeFromLeftEdge(true).isFinishing());
	}

	@Test
	public void disabledGestureKeepsTheActivity() {
		assertFalse(swipeFromLeftEdge(false).isFinishing());
	}
}
