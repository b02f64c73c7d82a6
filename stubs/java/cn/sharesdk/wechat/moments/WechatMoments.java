/*
 * Stand-in for ShareSDK's WechatMoments platform (see cn/sharesdk/framework/ShareSDK): its name only.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
