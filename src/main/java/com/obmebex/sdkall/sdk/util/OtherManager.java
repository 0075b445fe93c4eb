/*
 * Saves two login settings to private SharedPreferences with synchronous commits: the current
 * account name and the auto-login flag.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;

/**
 * 记住当前账号名与自动登录开关。
 */
public class OtherManager {

	/**
	 * Stored where UserManager.getCurrentName reads it: preferences "autoname", key "autoname".
	 */
	public static void rememberCurrentUserName(Context ctx, String name) {
		ctx.getSharedPreferences("autoname", Context.MODE_PRIVATE).edit()
				.putString("autoname", name).commit();
	}

	/**
	 * Kept in preferences "auto" under key "isAuto", a separate file from the account name.
	 */
	public static void setAuto(Context ctx, boolean auto) {
		ctx.getSharedPreferences("auto", Context.MODE_PRIVATE).edit()
				.putBoolean("isAuto", auto).commit();
	}
}
