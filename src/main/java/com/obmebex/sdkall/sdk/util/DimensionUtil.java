/*
 * Converts dip and sp values to whole pixels by multiplying by the display's density or scaled
 * density and rounding.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;

/**
 * dip、sp 与像素之间的换算
 */
public class DimensionUtil {

	/**
	 * dip 转像素，四舍五入
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds a positive result to the nearest pixel: 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * sp 转像素，四舍五入
	 */
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
