/*
 * Stand-in for ShareSDK's error when the QZone client is not installed (see
 * cn/sharesdk/framework/ShareSDK); the stand-in never raises it.
 */
package cn.sharesdk.tencent.qzone.utils;

public class QQClientNotExistException extends Exception {
}
