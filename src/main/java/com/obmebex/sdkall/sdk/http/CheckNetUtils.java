/*
 * Forwards to NetworkImpl.isNetworkConnected with the same Context and returns its answer
 * unchanged.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;

import com.obmebex.sdkall.sdk.util.NetworkImpl;

/**
 * 请求前的网络检查。
 */
public class CheckNetUtils {

	public static boolean isNetworkConnected(Context context) {
		return NetworkImpl.isNetworkConnected(context);
	}
}
