package com.obmebex.sdkall.sdk.http;

import android.content.Context;

/**
 * 读取接口地址配置中的单个键。
 */
public class PropertiesUtils {

	/** Null when the key is not in the file. */
	public String getProperties(Context context, String key) {
		return new WebUtil().getProperties(context).getProperty(key);
	}
}
