/*
 * Shows a 100x50 bitmap in a 200x200 PhotoView and reads the X scale from its image matrix. A
 * single tap, confirmed once the double-tap window has passed, must reach the OnViewTapListener
 * with the touch point. Two taps 100 ms apart must zoom the image and must not report a single
 * tap.
 */
package com.alrinor.library.widgets.photoview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The image detail dialog closes on a single tap; a double tap zooms the picture instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewTest {
	/**
	 * The x and y last passed to onViewTap. Zero x means no tap was reported.
	 */
	private final float[] tap = new float[2];

	private static void tap(View view, long downTime) {
		// Down and up at (50, 60), 50 ms apart, make one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 50, 60, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, 50, 60, 0));
	}

	private static float scale(PhotoView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Test
	public void singleTapReachesListenerAndDoubleTapZooms() {
		PhotoView view = new PhotoView(RuntimeEnvironment.getApplication());
		view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
		view.layout(0, 0, 200, 200);
		view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View v, float x, float y) {
				tap[0] = x;
				tap[1] = y;
			}
		});
		// The 100x50 image is fitted into 200x200 at min(200/100, 200/50) = 2.
		assertEquals(2f, scale(view), 0.01f);

		tap(view, SystemClock.uptimeMillis());
		// 400 ms of looper time lets the double-tap window close, so the tap counts as single.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(50f, tap[0], 0.01f);
		assertEquals(60f, tap[1], 0.01f);

		tap[0] = 0;
		long t = SystemClock.uptimeMillis();
		tap(view, t);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The second tap starts 100 ms after the first, inside the double-tap window.
		tap(view, t + 100);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		// The double tap takes the scale from the fitted 2 to 4.
		assertEquals(4f, scale(view), 0.01f);
		// x is still 0, so neither tap of the double tap reached the listener.
		assertEquals(0f, tap[0], 0f);
	}
}
