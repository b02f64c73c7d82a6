/*
 * A static holder filled once by init. It keeps the application context rather than the one
 * passed, so an activity handed in is not retained. It also builds a Handler on the main looper,
 * whichever thread init runs on. Both getters return null before init.
 */
package androidx.core.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application's context and a main-looper Handler for the newer classes; the application sets
 * them at its start through {@link #init(Context)}.
 */
public final class App {

	private App() {
	}

	public static void init(Context context) {
		AppHolder.context = context.getApplicationContext();
		AppHolder.handler = new Handler(Looper.getMainLooper());
	}

	public static Context getApplicationContext() {
		return AppHolder.context;
	}

	public static final class AppHolder {

		private static Context context;

		private static Handler handler;

		private AppHolder() {
		}

		public static Context getApplicationContext() {
			return context;
		}

		/** Posts to the main thread. */
		public static Handler getHandler() {
			return handler;
		}
	}
}
