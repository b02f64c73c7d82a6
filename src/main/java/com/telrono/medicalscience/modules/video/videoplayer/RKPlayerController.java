/*
 * Popup control bar shown under a player view that hides after about five seconds without
 * interaction. show anchors the popup below the view set by setPlayerView and starts a Timer that
 * ticks once a second on its own thread. Each idle tick adds to a counter, and clicks, repeated
 * show calls and seek-bar use set it back to zero. At five, the timer sends message 1 to a
 * handler, which calls hide on the handler's thread, closing the popup and cancelling the timer.
 * The buttons here only reset the idle count.
 */
package com.telrono.medicalscience.modules.video.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.telrono.zhongyaodaquan.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视频播放控制器
 */
public class RKPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private PopupWindow pop;
	private View container;

	private Button play_btn;
	private ImageButton fullScreen_ib;
	private SeekBar seekBar;

	private Context context;

	/**
	 * Atomic because the timer thread and the UI thread both change it.
	 */
	private AtomicInteger count = new AtomicInteger();
	private Timer timer;
	private TimerTask task;
	private boolean isInteract = false;
	/**
	 * Message 1 is sent only from the timer thread, so the popup is dismissed on this handler's
	 * thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hide();
				break;
			}
			return true;
		}
	});

	public RKPlayerController(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		View popContent = View.inflate(context, R.layout.lib_layout_player_controller, null);
		popContent.setOnClickListener(this);
		popContent.findViewById(R.id.btn_backward).setOnClickListener(this);
		// These buttons only reach onClick, which resets the idle count.
		popContent.findViewById(R.id.btn_forward).setOnClickListener(this);
		play_btn = (Button) popContent.findViewById(R.id.btn_play);
		play_btn.setOnClickListener(this);
		fullScreen_ib = (ImageButton) popContent.findViewById(R.id.ib_full_screen);
		fullScreen_ib.setOnClickListener(this);
		seekBar = (SeekBar) popContent.findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		pop = createPopupWindow(popContent);
	}

	private PopupWindow createPopupWindow(View popContent) {
		PopupWindow window = new PopupWindow(popContent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not focusable, so key events stay with the window underneath.
		window.setFocusable(false);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		return window;
	}

	@Override
	public void onClick(View v) {
		// 有操作时重置自动隐藏计数
		count.set(0);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Set by any progress change and cleared only when a drag ends; while set, each tick
		// resets the idle count.
		isInteract = true;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isInteract = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isInteract = false;
	}

	/**
	 * Must be set before show, because the popup is anchored to this view.
	 */
	public void setPlayerView(View view) {
		container = view;
	}

	public void hide() {
		pop.dismiss();
		// The idle timer ends with the popup; the next show starts a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void show() {
		if (!pop.isShowing()) {
			pop.update();
			pop.showAsDropDown(container, 0, 0);
			// One timer runs while the popup shows; hide cancels it, and a later show creates
			// another.
			if (timer == null || task == null) {
				timer = new Timer();
				// 无操作5秒后自动隐藏
				task = new TimerTask() {
					@Override
					public void run() {
						// Ticks come at 1s, 2s and so on; with no interaction the fifth tick, at
						// about 5 s, sends message 1 and resets the count.
						if (isInteract) {
							count.set(0);
						} else if (count.incrementAndGet() >= 5) {
							handler.sendEmptyMessage(1);
							count.set(0);
						}
					}
				};
				// First run after 1000 ms, then every 1000 ms.
				timer.schedule(task, 1000, 1000);
			}
		} else {
			// Calling show while the popup is visible only restarts the five-second wait.
			count.set(0);
		}
	}
}
