/*
 * Wraps a Handler whose Handler.Callback is a WeakCallback pointing weakly at the caller's
 * callback, while the strong reference sits in this object's field. Posted Runnables run as on any
 * Handler; plain messages go to the callback while it is reachable.
 */
package androidx.core.os;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler whose queued messages hold its callback only weakly: the callback lives as long as
 * this WeakHandler does, and a message still queued after both are collected is dropped.
 */
public class WeakHandler {

	/** Keeps the callback alive while this WeakHandler is. */
	private final Handler.Callback callback;

	private final Handler handler;

	public WeakHandler(Looper looper) {
		this(looper, null);
	}

	public WeakHandler(Looper looper, Handler.Callback callback) {
		this.callback = callback;
		this.handler = new Handler(looper, new WeakCallback(new WeakReference<>(callback)));
	}

	public final boolean post(Runnable r) {
		return handler.post(r);
	}

	public final boolean sendMessage(Message msg) {
		return handler.sendMessage(msg);
	}

	private static final class WeakCallback implements Handler.Callback {

		private final WeakReference<Handler.Callback> callback;

		WeakCallback(WeakReference<Handler.Callback> callback) {
			this.callback = callback;
		}

		/**
		 * Returning true marks the message handled, so with a null callback every sent message is
		 * consumed and never reaches the Handler's own handleMessage.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			Handler.Callback target = callback.get();
			// a message for a collected (or absent) callback is dropped
			return target == null || target.handleMessage(msg);
		}
	}
}
