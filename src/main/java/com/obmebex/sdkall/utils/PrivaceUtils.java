/*
 * Wraps Android SharedPreferences and resource-name lookup. The preference methods open the named
 * private file on every call. The id methods resolve a name to its integer resource id in the
 * app's own package through getIdByType.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class PrivaceUtils {
	/**
	 * Reassigned on each write, so it holds the editor of the last file written.
	 */
	private static SharedPreferences.Editor editor;
	public static boolean contains(Context context, String preferencesName,
								   String key) {
		SharedPreferences sp = context.getSharedPreferences(preferencesName,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}
	public static void putSPstring(Context context, String preferencesName,
								   String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(preferencesName,
				Context.MODE_PRIVATE);
		editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously, blocking until the value is stored.
		editor.commit();
	}

	/**
	 * 获取id
	 *
	 * @param textStr
	 *            xml文件中的名字
	 * @return int包含名字的类型
	 */
	public static int getViewId(Context context, String textStr) {
		return getIdByType(context, "id", textStr);
	}

	public static int getStyleId(Context context, String textStr) {
		return getIdByType(context, "style", textStr);
	}

	/**
	 * 获取资源类型(id)
	 *
	 * @param type
	 *            资源id类型
	 */
	public static int getIdByType(Context context, String type, String textStr) {
		int id = 0;
		if (null != context) {
			Resources resources = context.getResources();
			// getIdentifier returns 0 when no resource of that name and type exists, so callers
			// receive 0 rather than an exception.
			id = resources.getIdentifier(textStr, type,
					context.getPackageName());
		} else {
			throw new NullPointerException("-----获取id的上下文为空-----");
		}
		return id;
	}
}
