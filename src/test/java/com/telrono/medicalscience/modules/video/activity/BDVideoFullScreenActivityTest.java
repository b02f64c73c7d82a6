/*
 * Opens BDVideoFullScreenActivity with a Medical row, waits until the BVideoView reports playing,
 * then moves the main looper clock forward to drive the player controller. The tests check the
 * stream URL fetched for each item, play and pause, seeking through RKBDPlayerController, the
 * position kept across pause and resume, the screen finishing after the stream ends, and the
 * controller's loop stopping on destroy. Positions and seek bar progress are counted in seconds
 * here.
 */
package com.telrono.medicalscience.modules.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.baidu.cyberplayer.core.BVideoView;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.modules.video.videoplayer.RKBDPlayerController;
import com.telrono.zhongyaodaquan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The full-screen player, opened as the video tab opens it (a list row as "meds"). */
@RunWith(RobolectricTestRunner.class)
public class BDVideoFullScreenActivityTest {

	@Before
	public void startServer() throws Exception {
		stubserver.ApiServer.start();
	}

	@Test
	public void playsTheServersStreamForTwoVideos() throws Exception {
		BDVideoFullScreenActivity first = play("5001").get();
		// videourl is read by reflection: each id must lead to its own stream.
		assertEquals("http://127.0.0.1:18731/video/baduanjin.mp4", ReflectionHelpers.getField(first, "videourl"));
		BDVideoFullScreenActivity second = play("5002").get();
		assertEquals("http://127.0.0.1:18731/video/taiji.mp4", ReflectionHelpers.getField(second, "videourl"));
		second.findViewById(R.id.ib_back).performClick();
		assertTrue(second.isFinishing());
	}

	@Test
	public void theControllerPlaysPausesSeeksAndEndsTheScreen() throws Exception {
		ActivityController<BDVideoFullScreenActivity> controller = play("5001");
		BDVideoFullScreenActivity activity = controller.get();
		BVideoView video = (BVideoView) activity.findViewById(R.id.baidu_videoview);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		RKBDPlayerController playerController = (RKBDPlayerController) activity.findViewById(R.id.baidu_controller);

		pass(5);
		// After 5 seconds the bar's max is the video duration and its progress has grown by one
		// per second.
		assertEquals(BVideoView.DURATION, seekBar.getMax());
		assertEquals(5, seekBar.getProgress());

		// The play button toggles: this click pauses, so the 3 seconds that follow must leave the
		// position at 5.
		activity.findViewById(R.id.btn_play).performClick();
		assertFalse(video.isPlaying());
		pass(3);
		assertEquals(5, video.getCurrentPosition());
		activity.findViewById(R.id.btn_play).performClick();
		assertTrue(video.isPlaying());

		// the user drags the thumb to 40 s
		playerController.onStartTrackingTouch(seekBar);
		seekBar.setProgress(40);
		playerController.onStopTrackingTouch(seekBar);
		pass(1);
		assertEquals(41, seekBar.getProgress());

		// leaving and coming back keeps the place
		controller.pause();
		assertFalse(video.isPlaying());
		pass(3);
		controller.resume();
		assertEquals(41, video.getCurrentPosition());
		// Playing again, so the clock below can run out the stream.
		activity.findViewById(R.id.btn_play).performClick();

		assertFalse(activity.isFinishing());
		// From 41, DURATION − 41 + 1 seconds ends one second past the duration, which must finish
		// the screen.
		pass(BVideoView.DURATION - 41 + 1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingThePlayerEndsItsPositionLoop() throws Exception {
		ActivityController<BDVideoFullScreenActivity> controller = play("5001");
		// The controller's handler field is read by reflection; a pending message 1 means its
		// position loop is scheduled.
		Handler loop = ReflectionHelpers.getField(controller.get().findViewById(R.id.baidu_controller), "handler");
		assertTrue(loop.hasMessages(1));
		// After pause, stop and destroy, no message 1 may stay queued.
		controller.pause().stop().destroy();
		assertFalse(loop.hasMessages(1));
	}

	/** Opens the player for the video item and waits until its stream plays. */
	private static ActivityController<BDVideoFullScreenActivity> play(String id) throws Exception {
		Medical meds = new Medical();
		meds.id = id;
		meds.title = "视频";
		ActivityController<BDVideoFullScreenActivity> controller = Robolectric.buildActivity(
				BDVideoFullScreenActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BDVideoFullScreenActivity.class).putExtra("meds", meds))
				.setup();
		BVideoView video = (BVideoView) controller.get().findViewById(R.id.baidu_videoview);
		// Polls up to 200 times at 25 ms, idling the looper so the stream callbacks can start
		// playback.
		for (int i = 0; i < 200 && !video.isPlaying(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(video.isPlaying());
		return controller;
	}

	private static void pass(int seconds) {
		// idleFor moves the looper's clock forward and runs the messages that fall due, so no real
		// time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
