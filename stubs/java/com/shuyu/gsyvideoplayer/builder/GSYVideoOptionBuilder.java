/*
 * Stand-in for GSYVideoPlayer's option builder (not served by any package registry): keeps the
 * url and title that build() hands to the player; the full-screen and cache options have nothing
 * to act on in a player that renders nothing.
 */
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {

	protected String url;
	protected String videoTitle;
	protected boolean cacheWithPlay;

	public GSYVideoOptionBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
		return this;
	}

	public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
		this.cacheWithPlay = cacheWithPlay;
		return this;
	}

	public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
		return this;
	}

	public GSYVideoOptionBuilder setHideStatusBar(boolean hideStatusBar) {
		return this;
	}

	public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
		return this;
	}

	public void build(StandardGSYVideoPlayer player) {
		player.setUp(url, cacheWithPlay, videoTitle);
	}
}
