package com.obmebex.sdkall.sdk.http;

import android.content.Context;

/**
 * 按名字查应用的资源 id（SDK 不依赖应用的 R 类）。
 */
public class RHelper {

	/** 0 when the app has no string of that name. */
	public static int getStringResIDByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
