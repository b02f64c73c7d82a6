/*
 * Contract for hosts that can toggle swipe-back, scroll to finish their activity, and expose their
 * SwipeBackLayout.
 */
package com.alrinor.library.widgets.swipebacklayout;

public interface BaseSwipeBack {
	
    public void setSwipeBackEnable(boolean enable);

    public void scrollToFinishActivity();
    
    public SwipeBackLayout getSwipeBackLayout();

}
