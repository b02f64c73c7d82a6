/*
 * Base for the app's screens: it registers each instance on the application's activity stack in
 * onCreate and pops it in finish, reports page start/end and resume/pause to MobclickAgent, and
 * adds an optional swipe-back gesture. The swipe helper exists only after setSwipeEnable(true) has
 * been called. onPostCreate and findViewById forward to the helper once it exists, and every swipe
 * method checks for null, so screens that never enable swipe behave as plain activities.
 */
package com.telrono.medicalscience.base;

import android.os.Bundle;
import android.view.View;

import com.alrinor.library.base.LIBBaseActivity;
import com.alrinor.library.widgets.swipebacklayout.BaseSwipeBack;
import com.alrinor.library.widgets.swipebacklayout.SwipeBackActivityHelper;
import com.alrinor.library.widgets.swipebacklayout.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;
import com.telrono.medicalscience.app.RKApplication;

public abstract class BaseActivity extends LIBBaseActivity implements BaseSwipeBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RKApplication app = (RKApplication)getApplication();
		// Paired with popActivity in finish, so both calls must be kept together when either is
		// changed.
		app.pushActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String className = this.getClass().getName();
		MobclickAgent.onPageStart(className);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		String className = this.getClass().getName();
		MobclickAgent.onPageEnd(className);
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void finish() {
		RKApplication app = (RKApplication)getApplication();
		app.popActivity();
		super.finish();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Swipe must be enabled before this runs, for example in onCreate, or the helper misses
		// its onPostCreate call.
		if (swipeBackHelper != null) {
			swipeBackHelper.onPostCreate();
		}
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// A view that is not found in the activity's own content is looked up again through the
		// swipe helper, when there is one.
		if (v == null && swipeBackHelper != null) {
			v = swipeBackHelper.findViewById(id);
		}
		return v;
	}
	
	// === implements BaseSwipeBack =====================================================
	private SwipeBackActivityHelper swipeBackHelper;
	
	/**
	 * Creates the helper lazily on first enable; a false argument turns off the gesture of an
	 * existing helper and creates none.
	 */
	public void setSwipeEnable(boolean isEnable) {
		if (isEnable) {
			if (swipeBackHelper == null) {
				swipeBackHelper = new SwipeBackActivityHelper(this);
				swipeBackHelper.onActivityCreate();
			}
			swipeBackHelper.getSwipeBackLayout().setEnableGesture(isEnable);
		} else if (swipeBackHelper != null) {
			swipeBackHelper.getSwipeBackLayout().setEnableGesture(false);
		}
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		// Returns null while swipe-back has never been enabled.
		return swipeBackHelper == null ? null : swipeBackHelper.getSwipeBackLayout();
	}

	@Override
	public void setSwipeBackEnable(boolean isEnable) {
		this.setSwipeEnable(isEnable);
	}

	@Override
	public void scrollToFinishActivity() {
		// Does nothing when no helper has been created.
		if (swipeBackHelper != null) {
			swipeBackHelper.getSwipeBackLayout().scrollToFinishActivity();
		}
	}

}
