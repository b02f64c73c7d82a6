/*
 * Wires a SwipeBackLayout into an activity in two steps that must come in order. onActivityCreate
 * makes the window transparent and builds the layout; onPostCreate then moves the already set
 * content into it, so it needs the layout from the first step.
 */
package com.alrinor.library.widgets.swipebacklayout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an activity a SwipeBackLayout: call onActivityCreate() from onCreate and onPostCreate()
 * from onPostCreate, once the content view is set. The window is made transparent so that the
 * activity below shows while the content slides away (the theme should be translucent).
 */
public class SwipeBackActivityHelper {
	private final Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Clearing the decor view's background as well leaves nothing opaque behind the content.
		// attachToActivity gives the content the theme's window background instead.
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		swipeBackLayout.attachToActivity();
	}

	public View findViewById(int id) {
		// Searches only inside the layout, and returns null before onActivityCreate.
		return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
