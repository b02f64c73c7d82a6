/*
 * A download button that shows a ring or filled-circle background, a label and a colour for each
 * download state. setState picks the background, text and colour for a state. setProgress shows a
 * clamped percentage only while the state is downloading. The last accepted percentage is
 * remembered, so returning to the downloading state shows it again.
 */
package com.telrono.medicalscience.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrono.zhongyaodaquan.R;

public class InstallTextView extends TextView {
	public static final int STATE_NORMAL = 1;
	public static final int STATE_INSTALLED = 2;
	public static final int STATE_DOWNLOADED = 3;
	public static final int STATE_PAUSE = 4;
	public static final int STATE_DOWNLOADING = 5;

	/**
	 * Holds the ring for normal and installed, the filled circle for downloaded and downloading,
	 * and the pause icon for pause.
	 */
	private int[] bgRes;
	private int greenColor;
	private int whiteColor;
	private String installStr;
	private String openStr;
	private String downloadStr;
	/**
	 * Starts at 0, which matches no state constant, so the first setState(STATE_NORMAL) in
	 * initDatas passes the equality guard.
	 */
	private int state;
	private int progress;

	public InstallTextView(Context context) {
		super(context);
		initDatas();
	}

	public InstallTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDatas();
	}

	public InstallTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDatas();
	}

	private void initDatas() {
		bgRes = new int[]{R.drawable.shape_ring_install, R.drawable.shape_circle_install, R.drawable.icon_install_pause};
		greenColor = 0xff54d44a;
		whiteColor = Color.WHITE;
		installStr = getContext().getString(R.string.label_install);
		downloadStr = getContext().getString(R.string.label_download);
		openStr = getContext().getString(R.string.label_open);
		progress = 0;
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so calling setState(STATE_DOWNLOADING) twice
		// does not redraw.
		if (this.state == state)
			return;
		// Stored first, so setProgress below sees the downloading state.
		this.state = state;
		switch (state) {
		case STATE_NORMAL:
			setBackgroundResource(bgRes[0]);
			setText(downloadStr);
			setTextColor(greenColor);
			break;

		case STATE_INSTALLED:
			setBackgroundResource(bgRes[0]);
			setText(openStr);
			setTextColor(greenColor);
			break;

		case STATE_DOWNLOADED:
			setBackgroundResource(bgRes[1]);
			setText(installStr);
			setTextColor(whiteColor);
			break;

		case STATE_PAUSE:
			// Pause clears the text and keeps whatever text colour the previous state set.
			setBackgroundResource(bgRes[2]);
			setText("");
			break;

		case STATE_DOWNLOADING:
			setBackgroundResource(bgRes[1]);
			// Shows the stored value again, e.g. 42 from an earlier call appears as "42%".
			setProgress(progress);
			setTextColor(whiteColor);
			break;

		}
	}

	public void setProgress(int progress) {
		if (state == STATE_DOWNLOADING) {
			// Clamps to 0..100, e.g. 130 shows "100%" and -5 shows "0%"; values sent in any other
			// state are dropped, not stored.
			if (progress < 0) {
				progress = 0;
			}
			if (progress > 100) {
				progress = 100;
			}
			setText(progress + "%");
			this.progress = progress;
		}
	}
}
