/*
 * List row that reveals a delete button by scrolling its own content sideways. The row lays out a
 * full-width content container followed by an 80 dp red button, so the button sits past the right
 * edge until scrollX grows from 0 to the button width. The owning list feeds touch events to
 * onRequireTouchEvent, which drags the scroll while the finger moves mostly sideways. On release
 * the row snaps open or shut through a Scroller that computeScroll steps each frame, and each snap
 * reports its target state to the listener and to status.
 */
package com.alrinor.library.widgets.slidelistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class RKSlideListViewItem extends LinearLayout {
    private LinearLayout container;
    private TextView delete_btn;
    private Scroller scroller;
    private OnSlideListener mOnSlideListener;
    /**
     * Holds the target of the last snap; it starts at 0, which equals SLIDE_STATUS_OFF.
     */
    private int status;
    private int deleteBtnWidth;

    private int mLastX = 0;
    private int mLastY = 0;
    private boolean hasMoved = false;

    public RKSlideListViewItem(Context context) {
        super(context);
        initView();
    }

    public RKSlideListViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);

        container = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(container, params);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Width in pixels: at a density of 2.0, 80 dp becomes 160 px, which is also the largest
		// scrollX a drag allows.
		deleteBtnWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm));

        delete_btn = new TextView(this.getContext());
        delete_btn.setBackgroundColor(Color.RED);
        delete_btn.setGravity(Gravity.CENTER);
        delete_btn.setText("删除");
        delete_btn.setTextColor(Color.WHITE);
        delete_btn.setTextSize(16);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(deleteBtnWidth, LayoutParams.MATCH_PARENT);
        this.addView(delete_btn, params1);
        scroller = new Scroller(this.getContext());
    }

    public TextView getDeleteButton() {
        return delete_btn;
    }

    public void setContentView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(view, params);
    }

    public int getStatus() {
        return status;
    }

    public void recover() {
        if (getScrollX() != 0) {
            smoothScrollTo(0, 0);
        }
    }

    public void recoverFast() {
        if (getScrollX() != 0) {
            fastScrollTo(0, 0);
        }
    }

    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                // A new touch stops any snap still running, so computeScroll no longer moves the
                // row and the new drag takes over.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // Counts as sideways only when horizontal travel is at least twice the vertical:
                // dx 10 with dy 4 slides (10 ≥ 8), dx 10 with dy 6 does not (10 < 12).
                if (Math.abs(deltaX) < Math.abs(deltaY) * 2) {
                    hasMoved = false;
                    break;
                }
                hasMoved = true;

                // A finger moving left gives a negative deltaX and a larger scrollX, which pulls
                // the content left and the button into view; the clamp keeps scrollX between 0 and
                // the button width.
                int newScrollX = scrollX - deltaX;
                if (deltaX != 0) {
                    if (newScrollX < 0) {
                        newScrollX = 0;
                    } else if (newScrollX > deleteBtnWidth) {
                        newScrollX = deleteBtnWidth;
                    }

                    this.scrollTo(newScrollX, 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                int newScrollX = 0;
                // Snaps open only after a real sideways drag past three quarters of the button:
                // with 160 px the threshold is 120, so scrollX 130 opens and 100 closes.
                if (scrollX - deleteBtnWidth * 0.75 > 0 && hasMoved) {
                    newScrollX = deleteBtnWidth;
                }
                this.smoothScrollTo(newScrollX, 0);
                break;
        }

        // Stored after every event, down included, so the first move measures from the down point.
        mLastX = x;
        mLastY = y;
    }

    private void fastScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // A zero duration makes the scroller finish on its first computeScroll, so the row jumps
        // straight to destX.
        scroller.startScroll(scrollX, 0, delta, 0, 0);
        invalidate();

        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, destX == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON);
            // The listener hears the final state as the scroll starts, not when it ends.
        }
        status = destX == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON;
    }

    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // The duration is 3 ms per pixel, e.g. closing from 160 px takes 480 ms.
        scroller.startScroll(scrollX, 0, delta, 0, 3 * Math.abs(delta));
        invalidate();

        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, destX == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON);
        }
        status = destX == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.mOnSlideListener = onSlideListener;
    }

    public static interface OnSlideListener {
        public static final int SLIDE_STATUS_OFF = 0;
        public static final int SLIDE_STATUS_ON = 2;

        public void onSlide(RKSlideListViewItem view, int status);
    }
}
