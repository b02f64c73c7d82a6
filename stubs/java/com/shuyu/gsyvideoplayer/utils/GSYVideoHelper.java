/*
 * Stand-in for GSYVideoPlayer's list helper (not served by any package registry): only its
 * option builder is used.
 */
package com.shuyu.gsyvideoplayer.utils;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class GSYVideoHelper {

	public static class GSYVideoHelperBuilder extends GSYVideoOptionBuilder {
	}
}
