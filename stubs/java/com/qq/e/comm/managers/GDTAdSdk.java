/*
 * Stand-in for Tencent GDT's ad SDK entry (not served by any package registry). Ads are an
 * outside service: init keeps nothing and no ad ever comes.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

	public static void init(Context context, String appId) {
	}
}
