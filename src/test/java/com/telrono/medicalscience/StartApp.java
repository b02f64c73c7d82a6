/*
 * Follows the chain of screens the app opens at launch, using native graphics so that the saved
 * images are real drawings. Starting from the package's launch intent, it builds each activity and
 * lets looper and real time pass. It then saves the decor view as a 480×800 PNG and prints every
 * visible text, and moves on to whatever activity was started next. When the chain ends on
 * HomeActivity, each tab is checked in turn and captured the same way.
 */
package com.telrono.medicalscience;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrono.zhongyaodaquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README): starts the replacement API server, taps the launcher icon, lets time pass so that the screens it opens
 * follow, saves a PNG of each screen reached under target/screens/ and prints its visible text.
 * Run on its own: it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		stubserver.ApiServer.start();
		Activity current = null;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		// The walk stops when no next intent is found or after ten screens, so a chain that keeps
		// opening screens still ends.
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			// asSubclass throws ClassCastException if the intent names a class that is not an
			// Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			current = Robolectric.buildActivity(type, intent).setup().get();
			letTimePass(6);
			String name = screen + "-" + type.getSimpleName();
			save(current.getWindow().getDecorView(), new File(dir, name + ".png"));
			System.out.println("== screen " + name);
			printText(current.getWindow().getDecorView());
			// The activity's shadow is tried first; the application's shadow is the fallback for
			// activities that were started from the application context.
			intent = shadowOf(current).getNextStartedActivity();
			if (intent == null) {
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		// current is the last screen built, so the tabs are only captured when the chain ends on
		// HomeActivity.
		if (current instanceof HomeActivity) {
			int[] tabs = { R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab3, R.id.rb_tab4, R.id.rb_tab5 };
			for (int i = 0; i < tabs.length; i++) {
				((RadioButton) current.findViewById(tabs[i])).setChecked(true);
				letTimePass(3);
				String name = "HomeActivity-tab" + (i + 1);
				save(current.getWindow().getDecorView(), new File(dir, name + ".png"));
				System.out.println("== " + name);
				printText(current.getWindow().getDecorView());
			}
		}
	}

	/** Runs the main looper for the given seconds, giving the request threads time to answer. */
	static void letTimePass(int seconds) throws InterruptedException {
		// Each second is four rounds of 250 ms looper time with 50 ms of real sleep; six seconds
		// gives 24 rounds and about 1.2 s of real waiting.
		for (int i = 0; i < seconds * 4; i++) {
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	static void save(View view, File file) throws Exception {
		int width = 480, height = 800;
		// Measuring and laying out with exact specs makes the image 480×800 whatever size the
		// window has.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void printText(View view) {
		// isShown is false when the view or any of its ancestors is hidden, so the whole hidden
		// subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printText(group.getChildAt(i));
			}
		}
	}
}
