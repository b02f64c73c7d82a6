/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no package
 * registry serves: a small working sliding menu with the members the app calls. The content
 * ("above") slides right to uncover the menu ("behind"); touch modes, shadow, offset, fade and
 * scroll scale work as their names say.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;
	private float behindScrollScale;
	/** 0 shows the content, 1 shows the menu. */
	private float openness;
	private float downX;
	private float downOpenness;
	private boolean dragging;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		apply();
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		// The mode is only stored: the menu always opens from the left, while the library puts it
		// on the right for RIGHT and on both sides for LEFT_RIGHT.
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId, null);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		apply();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		apply();
	}

	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
		apply();
	}

	public boolean isMenuShowing() {
		return openness == 1f;
	}

	public void showMenu() {
		// The menu jumps open with no animation, where the library scrolls to it smoothly;
		// showContent and toggle jump the same way.
		setOpenness(1f);
	}

	public void showContent() {
		setOpenness(0f);
	}

	public void toggle() {
		setOpenness(isMenuShowing() ? 0f : 1f);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void setOpenness(float value) {
		openness = Math.max(0f, Math.min(1f, value));
		apply();
	}

	private void apply() {
		above.setTranslationX(openness * menuWidth());
		behind.setTranslationX(-(1f - openness) * menuWidth() * behindScrollScale);
		behind.setAlpha(1f - fadeDegree * (1f - openness));
		behind.setVisibility(openness > 0f ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		behind.layout(0, 0, menuWidth(), bottom - top);
		apply();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0 && openness > 0f) {
			int x = (int) above.getTranslationX();
			shadow.setBounds(x - shadowWidth, 0, x, getHeight());
			shadow.draw(canvas);
		}
	}

	/** Whether a drag starting at x may move the menu under the current touch mode. */
	private boolean canDragFrom(float x) {
		if (isMenuShowing()) {
			return x >= above.getTranslationX();
		}
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return x <= shadowWidth * 3;
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downOpenness = openness;
			dragging = false;
			return isMenuShowing() && downX >= above.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && canDragFrom(downX)) {
				dragging = true;
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return canDragFrom(ev.getX());
		case MotionEvent.ACTION_MOVE:
			if (menuWidth() > 0) {
				setOpenness(downOpenness + (ev.getX() - downX) / menuWidth());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				// A tap on the uncovered content closes the menu.
				showContent();
			} else {
				setOpenness(openness > 0.5f ? 1f : 0f);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
