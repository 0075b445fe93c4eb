package com.obmebex.sdkall.sdk.util;

import android.util.Log;

import java.util.Arrays;

/**
 * SDK 的调试日志；DEBUG 为 true 时写日志并打印异常堆栈。
 */
public class Logger {
	public static final boolean DEBUG = true;

	/**
	 * An array (such as a stack trace) is written element by element.
	 */
	public static void d(String tag, Object msg) {
		if (!DEBUG) {
			return;
		}
		String text = msg instanceof Object[] ? Arrays.toString((Object[]) msg) : String.valueOf(msg);
		Log.d(tag, text);
	}
}
