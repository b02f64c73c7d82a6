/*
 * Callback given a WheelView with its old and new values when it changes.
 */
package com.alrinor.library.widgets.wheelview;

public interface OnWheelChangedListener {
	
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
