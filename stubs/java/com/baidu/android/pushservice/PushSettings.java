/*
 * Stand-in for Baidu's push settings (not served by any package registry; see PushManager): the
 * setting is kept nowhere.
 */
package com.baidu.android.pushservice;

public class PushSettings {

	public static void enableDebugMode(boolean enabled) {
	}
}
