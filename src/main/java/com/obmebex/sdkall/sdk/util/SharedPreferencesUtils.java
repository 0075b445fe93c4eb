/*
 * Reads and writes one boolean or string value in a private SharedPreferences file, with the
 * caller naming both the file and the key on every call.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;

/**
 * 按文件名与键读写 SharedPreferences 中的单个值。
 */
public class SharedPreferencesUtils {

	/** 没有存过时为 false */
	public static boolean getBoolean(Context ctx, String name, String key) {
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void setBoolean(Context ctx, String name, String key, boolean value) {
		// commit writes synchronously before returning, so a getBoolean right after sees the new
		// value; on the main thread it waits for the disk write.
		ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/** 没有存过时为 "" */
	public static String getString(Context ctx, String name, String key) {
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setString(Context ctx, String name, String key, String value) {
		ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
