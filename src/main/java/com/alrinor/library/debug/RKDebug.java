/*
 * Holds one compile-time debug switch, currently set off.
 */
package com.alrinor.library.debug;

/**
 * 配置项
 */
public class RKDebug {

	public static final boolean isDebug = false;
}
