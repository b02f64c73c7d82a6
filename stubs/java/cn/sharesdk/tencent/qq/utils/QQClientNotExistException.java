/*
 * Stand-in for ShareSDK's error when the QQ client is not installed (see
 * cn/sharesdk/framework/ShareSDK); the stand-in never raises it.
 */
package cn.sharesdk.tencent.qq.utils;

public class QQClientNotExistException extends Exception {
}
