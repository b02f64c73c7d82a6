/*
 * Stand-in for ShareSDK's error when the WeChat client is not installed (see
 * cn/sharesdk/framework/ShareSDK); the stand-in never raises it.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
