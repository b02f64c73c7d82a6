/*
 * Stand-in for Mob's operation callback (see MobSDK).
 */
package com.mob;

public abstract class OperationCallback<T> {

	public void onComplete(T data) {
	}

	public void onFailure(Throwable t) {
	}
}
