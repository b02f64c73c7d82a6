/*
 * Stand-in for Mob's ShareSDK (not served by any package registry). Sharing is an outside
 * service: a platform shares nothing and reports the share as complete to its listener.
 */
package cn.sharesdk.framework;

public class ShareSDK {

	public static Platform getPlatform(String name) {
		// Any name, known or not, gives a new Platform here; ShareSDK gives null for a platform it
		// doesn't know.
		return new Platform(name);
	}
}
