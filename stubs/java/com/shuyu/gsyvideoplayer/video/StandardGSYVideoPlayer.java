/*
 * Stand-in for GSYVideoPlayer's standard player view (not served by any package registry; its
 * decoders are native). It renders nothing and decodes nothing: a top bar with the back button and
 * title, and a start button that plays a fixed-length clip on the clock, as a tap on the real
 * player's start button does; a tap while playing pauses, the next resumes.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StandardGSYVideoPlayer extends FrameLayout {

	/** Length in milliseconds of every clip the stand-in "plays". */
	public static final int DURATION = 60000;

	protected View mTopContainer;
	protected ImageView mBackButton;
	protected TextView mTitleTextView;
	protected ImageView mStartButton;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	private boolean playing;
	private long positionMs; // position when playback last paused
	private long startedAt; // uptime when playback last went on
	private boolean paused; // paused by the activity, to be resumed with it

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			positionMs = DURATION;
			playing = false;
		}
	};

	public StandardGSYVideoPlayer(Context context) {
		this(context, null);
	}

	public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout top = new LinearLayout(context);
		mBackButton = new ImageView(context);
		mTitleTextView = new TextView(context);
		top.addView(mBackButton);
		top.addView(mTitleTextView);
		mTopContainer = top;
		addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		mStartButton = new ImageView(context);
		mStartButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playing) {
					positionMs = getCurrentPositionWhenPlaying();
					stopClock();
				} else if (positionMs > 0 && positionMs < DURATION) {
					play();
				} else {
					startPlayLogic();
				}
			}
		});
		addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * cacheWithPlay is ignored, as nothing is fetched; when it is true the library caches the
	 * media while it plays.
	 */
	public boolean setUp(String url, boolean cacheWithPlay, String title) {
		release();
		this.url = url;
		mTitleTextView.setText(title);
		return true;
	}

	/** Plays the url from the start; nothing plays without one. */
	public void startPlayLogic() {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		stopClock();
		positionMs = 0;
		play();
	}

	public void onVideoPause() {
		if (playing) {
			positionMs = getCurrentPositionWhenPlaying();
			stopClock();
			paused = true;
		}
	}

	public void onVideoResume() {
		if (paused) {
			paused = false;
			play();
		}
	}

	public void release() {
		stopClock();
		paused = false;
		positionMs = 0;
	}

	public int getCurrentPositionWhenPlaying() {
		if (!playing) {
			return (int) positionMs;
		}
		return (int) Math.min(DURATION, positionMs + SystemClock.uptimeMillis() - startedAt);
	}

	public int getDuration() {
		return TextUtils.isEmpty(url) ? 0 : DURATION;
	}

	public ImageView getBackButton() {
		return mBackButton;
	}

	private void play() {
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		handler.postDelayed(complete, DURATION - positionMs);
	}

	private void stopClock() {
		handler.removeCallbacks(complete);
		playing = false;
	}
}
