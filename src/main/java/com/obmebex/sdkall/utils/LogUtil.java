package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

/**
 * Frame log: writes under the tag "QYSDK" only while Constants' log switch is on, and also to
 * standard output in debug mode.
 */
public class LogUtil {

	public static final String TAG = "QYSDK";

	public static void log(String msg) {
		Constants constants = Constants.getInstance();
		if (!constants.isLogFalg()) {
			return;
		}
		Log.i(TAG, msg);
		if (constants.isDebug()) {
			System.out.println(TAG + ": " + msg);
		}
	}
}
