/*
 * Stand-in for the Baidu cyberplayer video view (the SDK is native and no package registry
 * serves it). It renders nothing and decodes nothing: it keeps the path and plays a fixed-length
 * clip on the clock, reporting prepared, position, duration (in seconds, as the SDK does) and
 * completion on the main thread.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

	/** Length in seconds of every clip the stand-in "plays". */
	public static final int DURATION = 60;
	/** Like a player draining its last buffer, completion comes this long after the end is reached. */
	private static final long DRAIN_MS = 300;

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private String path;
	private boolean prepared;
	private boolean playing;
	private long positionMs; // position when playback last paused or seeked
	private long startedAt; // uptime when playback last went on

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			positionMs = DURATION * 1000L;
			playing = false;
			if (completionListener != null) {
				completionListener.onCompletion();
			}
		}
	};

	public BVideoView(Context context) {
		super(context);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setAKSK(String ak, String sk) {
	}

	/**
	 * The mode is ignored, as nothing is decoded; the SDK uses it to choose hardware or software
	 * decoding.
	 */
	public void setDecodeMode(int mode) {
	}

	public void showCacheInfo(boolean show) {
	}

	public void setVideoPath(String path) {
		stopPlayback();
		this.path = path;
	}

	/** Prepares the path (reported on the next main-loop turn) and plays it from the start. */
	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (path == null || path.length() == 0) {
					if (errorListener != null) {
						errorListener.onError(1, 0);
					}
					return;
				}
				prepared = true;
				positionMs = 0;
				if (preparedListener != null) {
					preparedListener.onPrepared();
				}
				play();
			}
		});
	}

	public void pause() {
		if (playing) {
			positionMs = position();
			playing = false;
			handler.removeCallbacks(complete);
		}
	}

	public void resume() {
		if (prepared && !playing) {
			if (positionMs >= DURATION * 1000L) {
				positionMs = 0;
			}
			play();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public void seekTo(int seconds) {
		if (!prepared) {
			return;
		}
		positionMs = Math.max(0, Math.min(DURATION, seconds)) * 1000L;
		if (playing) {
			handler.removeCallbacks(complete);
			play();
		}
	}

	public int getCurrentPosition() {
		return (int) (position() / 1000);
	}

	public int getDuration() {
		return prepared ? DURATION : 0;
	}

	public void stopPlayback() {
		handler.removeCallbacksAndMessages(null);
		prepared = false;
		playing = false;
		positionMs = 0;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	private void play() {
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		handler.postDelayed(complete, DURATION * 1000L - positionMs + DRAIN_MS);
	}

	private long position() {
		if (!playing) {
			return positionMs;
		}
		return Math.min(DURATION * 1000L, positionMs + SystemClock.uptimeMillis() - startedAt);
	}
}
