/*
 * List view that lets rows slide open one at a time. On a down over a row, if the adapter reports
 * an open row, it closes that row and drops the gesture. Otherwise it forwards the row's events to
 * the row's drag handler, and during a sideways drag it gives the list a cancel so the list does
 * not scroll.
 */
package com.alrinor.library.widgets.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class RKTableView extends ListView {

    private boolean isItemSlide = false;
    private boolean isMove = false;
    private int touchDownX;
    private int touchDownY;
    private int touchDownPosition;
    private RKSlideListViewItem slideListViewItem;

    public RKTableView(Context context) {
        super(context);
    }

    public RKTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RKTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                touchDownX = (int)ev.getX();
                touchDownY = (int)ev.getY();
                touchDownPosition = this.pointToPosition(touchDownX, touchDownY);
                slideListViewItem = null;

                if (touchDownPosition != INVALID_POSITION) {
                    // Child indexes count from the first visible row; the casts need rows of
                    // RKSlideListViewItem and an RKTableViewBaseAdapter.
                    slideListViewItem = (RKSlideListViewItem)this.getChildAt(touchDownPosition - this.getFirstVisiblePosition());
                    RKTableViewBaseAdapter adapter = (RKTableViewBaseAdapter)this.getAdapter();
                    RKSlideListViewItem lastSlidedItem = adapter.getLastSlideItem();
                    if (lastSlidedItem != null) {
                        lastSlidedItem.recover();
                        // Returning false on a down means the list gets no more events of this
                        // gesture, so this touch only closes the open row.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int)ev.getX();
                int y = (int)ev.getY();
                int position = this.pointToPosition(x, y);
                // Once the finger leaves the down row, the row is no longer fed and the list
                // handles the event alone.
                if (position != touchDownPosition) {
                    return super.onTouchEvent(ev);
                }
                if (Math.abs(touchDownX - x) > Math.abs(touchDownY - y) * 2) {
                    isItemSlide = true;
                } else {
                    isItemSlide = false;
                }
                isMove = true;
                break;
        }

        // This holds the row under the last down, or null when that down hit no row.
        if (slideListViewItem != null) {
            slideListViewItem.onRequireTouchEvent(ev);
            if (isMove && isItemSlide) {
                // The row has already seen the real move; the list gets a cancel so it stops its
                // own scroll and press handling.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                return super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }
}
