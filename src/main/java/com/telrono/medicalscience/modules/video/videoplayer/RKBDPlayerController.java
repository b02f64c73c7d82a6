/*
 * Bottom control bar for a BVideoView, with play/pause, full-screen and a seek bar. setBDVideoView
 * registers it for prepare, completion, error and click events. onPrepared marks the player ready,
 * switches the button icon and starts a position loop in the handler that copies duration and
 * position into the seek bar. Dragging the seek bar stops that loop; releasing it seeks and
 * restarts it. Full-screen taps go to OnFullScreenListener, and setContext supplies the activity
 * that is finished when progress reaches the duration.
 */
package com.telrono.medicalscience.modules.video.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.baidu.cyberplayer.core.BVideoView;
import com.alrinor.library.widgets.RKToast;
import com.telrono.medicalscience.modules.video.activity.BDVideoFullScreenActivity;
import com.telrono.zhongyaodaquan.R;

/**
 * 百度播放控制器
 */
public class RKBDPlayerController extends LinearLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, BVideoView.OnPreparedListener, BVideoView.OnCompletionListener,
		BVideoView.OnErrorListener {
	/**
	 * Message codes for the handler below.
	 */
	private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
	private final int UI_EVENT_START_PLAY = 2;
	private final int UI_EVENT_STOP_PLAY = 3;
	private ViewGroup controller_content;
	private BVideoView bVideoView;
	/**
	 * Counts onProgressChanged calls, which skip the end check until the fourth one; it is never
	 * reset.
	 */
	private int sumcount = 0;
	private BDVideoFullScreenActivity bdVideoFullScreenActivity;

	private SeekBar seekBar;
	private boolean isFullScreen = false;
	private Button play_btn;
	private ImageButton fullScreen_ib;

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that builds the
	 * view.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UI_EVENT_UPDATE_CURRPOSITION:
				int currPosition = bVideoView.getCurrentPosition();
				int duration = bVideoView.getDuration();
				// The max is set on every tick, so the bar follows the duration once the player
				// knows it.
				seekBar.setMax(duration);
				seekBar.setProgress(currPosition);
				// This message reschedules itself every 200 ms. Only removeMessages stops it, in
				// onStartTrackingTouch, onCompletion, onError and onDetachedFromWindow.
				handler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
				break;
			case UI_EVENT_START_PLAY:
				// While playing, the button shows lib_selector_btn_play; when stopped or paused it
				// shows lib_selector_btn_pause.
				play_btn.setBackgroundResource(R.drawable.lib_selector_btn_play);
				break;
			case UI_EVENT_STOP_PLAY:
				play_btn.setBackgroundResource(R.drawable.lib_selector_btn_pause);
				break;
			default:
				break;
			}
			return true;
		}
	});
	/**
	 * 是否准备好播放
	 */
	private boolean isPrepared = false;
	private OnFullScreenListener listener;

	public RKBDPlayerController(Context context) {
		super(context);
		init();
	}

	public RKBDPlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.lib_layout_bd_player_controller, this);
		// Pins the inflated control bar to the bottom of this layout.
		setGravity(Gravity.BOTTOM);
		setOnClickListener(this);
		controller_content = (ViewGroup) findViewById(R.id.content_controller);
		// Gives the bar its own listener, which onClick ignores, so taps on the bar do not fall
		// through to the toggle.
		controller_content.setOnClickListener(this);
		play_btn = (Button) findViewById(R.id.btn_play);
		play_btn.setOnClickListener(this);
		play_btn.setBackgroundResource(R.drawable.lib_selector_btn_pause);
		fullScreen_ib = (ImageButton) findViewById(R.id.ib_full_screen);
		fullScreen_ib.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(0);
	}

	/**
	 * 设置或更改全屏状态图标
	 * 
	 * @param isFullScreen
	 */
	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
		if (isFullScreen) {
			fullScreen_ib.setSelected(true);
		}
	}

	/**
	 * 绑定BVideoView
	 * 
	 * @param bvv
	 */
	public void setBDVideoView(BVideoView bvv) {
		// Null is ignored; the methods that use bVideoView do not check it, so a video view must
		// be bound before any click or seek.
		if (bvv != null) {
			bVideoView = bvv;
			bVideoView.setOnPreparedListener(this);
			bVideoView.setOnCompletionListener(this);
			bVideoView.setOnErrorListener(this);
			// Taps on the video reach onClick with an id that matches none of the checks, so they
			// toggle the bar.
			bVideoView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_play) {
			if (bVideoView.isPlaying()) {
				bVideoView.pause();
				play_btn.setBackgroundResource(R.drawable.lib_selector_btn_pause);
			} else {
				// The first press calls start, because isPrepared is only set in onPrepared; later
				// presses resume.
				if (isPrepared) {
					bVideoView.resume();
				} else {
					bVideoView.start();
				}
				play_btn.setBackgroundResource(R.drawable.lib_selector_btn_play);
			}
		} else if (id == R.id.ib_full_screen) {
			if (listener != null) {
				// Passes the current flag; the listener decides what to switch to.
				listener.onFullScreen(isFullScreen);
			}
		} else if (id != R.id.content_controller) {
			// 点击其他区域时切换控制栏的显示
			int visibility = controller_content.getVisibility();
			if (visibility == View.VISIBLE) {
				controller_content.setVisibility(View.GONE);
			} else {
				controller_content.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		sumcount++;
		if (sumcount >= 4) {
			// Needs setContext first; when progress reaches the duration, the activity is
			// finished.
			if (progress >= bVideoView.getDuration()) {
				bdVideoFullScreenActivity.finish();
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the loop so its updates do not move the thumb during a drag.
		handler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is in the player's position units because the max was set from getDuration.
		bVideoView.seekTo(seekBar.getProgress());
		handler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
	}

	@Override
	public void onPrepared() {
		isPrepared = true;
		// Goes through the handler so the button and seek bar change on its looper thread.
		handler.sendEmptyMessage(UI_EVENT_START_PLAY);
		handler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
	}

	@Override
	public void onCompletion() {
		handler.sendEmptyMessage(UI_EVENT_STOP_PLAY);
		// Queues the stop icon, then removes any pending position updates.
		handler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
	}

	@Override
	public boolean onError(int what, int extra) {
		handler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		// Shows the toast through the view's message queue.
		post(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					RKToast.show("视频播放失败");
				}
			}
		});
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The screen is gone, so the position loop ends with it.
		handler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		super.onDetachedFromWindow();
	}

	public interface OnFullScreenListener {
		void onFullScreen(boolean isFullScreen);
	}

	public void setOnFullScreenListener(OnFullScreenListener listener) {
		this.listener = listener;
	}

	/**
	 * The activity given here is the one onProgressChanged finishes.
	 */
	public void setContext(BDVideoFullScreenActivity bdVideoFullScreenActivity) {
		this.bdVideoFullScreenActivity = bdVideoFullScreenActivity;
	}

	/**
	 * Changes only the icon; the video itself is not paused.
	 */
	public void setpause() {
		play_btn.setBackgroundResource(R.drawable.lib_selector_btn_pause);
	}
}
