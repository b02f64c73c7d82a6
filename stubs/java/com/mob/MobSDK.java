/*
 * Stand-in for Mob's MobSDK (not served by any package registry): init keeps nothing, and the
 * privacy-policy result is taken as submitted.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

	public static void init(Context context) {
	}

	public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
		if (callback != null) {
			callback.onComplete(null);
		}
	}
}
