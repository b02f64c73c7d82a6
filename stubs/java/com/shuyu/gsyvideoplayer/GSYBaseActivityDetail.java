/*
 * Stand-in for GSYVideoPlayer's detail activity (not served by any package registry): applies the
 * subclass's options to its player and pauses, resumes and releases the player with the activity.
 */
package com.shuyu.gsyvideoplayer;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends AppCompatActivity {

	private boolean initialized;

	public abstract T getGSYVideoPlayer();

	public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

	public abstract void clickForFullScreen();

	public abstract boolean getDetailOrientationRotateAuto();

	public void initVideoBuilderMode() {
		// Only the options are applied; the library's detail activity also wires the full-screen
		// button to clickForFullScreen and sets up rotation.
		getGSYVideoOptionBuilder().build(getGSYVideoPlayer());
		initialized = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (initialized) {
			getGSYVideoPlayer().onVideoPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (initialized) {
			getGSYVideoPlayer().onVideoResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (initialized) {
			getGSYVideoPlayer().release();
		}
	}
}
