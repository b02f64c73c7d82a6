/*
 * Sets up the app's shared services at launch: the SQLite manager, App, Realm and ARouter, each
 * given the application. The activity stack changes only through push, pop and removeBefore; a pop
 * on an empty stack does nothing.
 */
package com.telrono.medicalscience.app;

import android.app.Activity;

import androidx.core.app.App;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alrinor.library.base.LIBBaseApplication;
import io.realm.Realm;
import com.telrono.medicalscience.db.RKDBManager;
import com.telrono.medicalscience.db.RKSQLiteTool;

import java.util.Stack;

/**
 * The app: opens its database, sets up what the newer classes need (App, ARouter) and keeps the
 * stack of open activities that BaseActivity feeds.
 */
public class RKApplication extends LIBBaseApplication {

	private final Stack<Activity> activityStack = new Stack<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		RKDBManager.initializeInstance(RKSQLiteTool.newInstance(this));
		App.init(this);
		Realm.init(this);
		ARouter.init(this);
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public void popActivity() {
		if (!activityStack.isEmpty()) {
			activityStack.pop();
		}
	}

	/** Finishes the activities stacked before the caller (Home, which is not stacked). */
	public void removeBefore() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.peek();
			activity.finish();
			// The top is popped here only if finish() has not already removed it from the stack,
			// so each pass drops one activity and the loop ends.
			if (!activityStack.isEmpty() && activityStack.peek() == activity) {
				activityStack.pop();
			}
		}
	}
}
