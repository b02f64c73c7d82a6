/*
 * Intercepts touches only while enabled and only when ViewDragHelper decides to. A drag can only
 * begin at the left edge. Each position change is stored in contentLeft, which onLayout uses to
 * place the content and drawChild uses for the shadow. Releases and scrollToFinishActivity animate
 * through the settle runnable, which is posted again every frame until the helper stops settling.
 */
package com.alrinor.library.widgets.swipebacklayout;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrinor.library.R;

/**
 * Wraps an activity's content: a drag that starts at the left edge moves the content right, and
 * the activity finishes once it is gone. Released before 30% of the width with no rightward fling,
 * the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
	private static final float SCROLL_THRESHOLD = 0.3f;

	private final Activity activity;
	private final ViewDragHelper dragHelper;
	private final Drawable shadowLeft;
	private final int shadowWidth;
	private View content;
	/**
	 * The content's left edge, kept here so a relayout leaves the content where the drag put it.
	 */
	private int contentLeft;
	private boolean enable = true;

	public SwipeBackLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		shadowLeft = getResources().getDrawable(R.drawable.shadow_left);
		shadowWidth = getResources().getDimensionPixelSize(R.dimen.shadow_width);
	}

	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	/** Slides the content out to the right, then finishes the activity. */
	public void scrollToFinishActivity() {
		// Needs attachToActivity to have run, since content is set there. If the helper starts no
		// slide, nothing is posted.
		if (dragHelper.smoothSlideViewTo(content, content.getWidth(), 0))
			ViewCompat.postOnAnimation(this, settle);
	}

	/** Moves the decor view's child into this layout, which takes its place. */
	void attachToActivity() {
		// The theme's window background is put on the content, so the content stays opaque while
		// the window behind it is transparent.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		content.setBackgroundResource(background);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return enable && dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enable)
			return false;
		dragHelper.processTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The content keeps its measured size and is shifted right by contentLeft; 0 means it has
		// not been dragged.
		if (content != null)
			content.layout(contentLeft, 0, contentLeft + content.getMeasuredWidth(), content.getMeasuredHeight());
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean ret = super.drawChild(canvas, child, drawingTime);
		// The shadow fills the strip just left of the content, and is drawn only while the content
		// is moved right.
		if (child == content && contentLeft > 0) {
			shadowLeft.setBounds(child.getLeft() - shadowWidth, child.getTop(), child.getLeft(), child.getBottom());
			shadowLeft.draw(canvas);
		}
		return ret;
	}

	/** Moves a released or scrolled-out content on, one animation frame at a time. */
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			if (dragHelper.continueSettling(true))
				ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
		}
	};

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Returning false means a touch on the content itself never starts a drag; only
			// onEdgeDragStarted captures it.
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			dragHelper.captureChildView(content, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return 1;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			contentLeft = left;
			invalidate();
			// At full width the activity finishes with no exit animation. The isFinishing check
			// stops later position changes from calling finish again.
			if (left >= getWidth() && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Any rightward fling sends the content out and any leftward one brings it back. With
			// no fling, a view released at 400 px of a 1000 px width is past 300, so it goes out.
			boolean out = xvel > 0 || xvel == 0 && releasedChild.getLeft() > getWidth() * SCROLL_THRESHOLD;
			if (dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0))
				ViewCompat.postOnAnimation(SwipeBackLayout.this, settle);
		}
	}
}
