/*
 * Callbacks fired when a WheelView's scrolling starts and when it finishes.
 */
package com.alrinor.library.widgets.wheelview;

public interface OnWheelScrollListener {
	
	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);
}
