package com.obmebex.sdkall.sdk.util;

import android.util.Log;

/**
 * 渠道 SDK 的流程日志，统一写在标签 "XXSDK" 下。
 */
public class LogUtil {
	private static final String TAG = "XXSDK";

	public static void log(String msg) {
		if (Logger.DEBUG) {
			Log.i(TAG, msg);
		}
	}
}
