package com.obmebex.sdkall.sdk.http;

import android.content.Context;

import com.obmebex.sdkall.utils.MD5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class Signature {

	/**
	 * MD5 of every entry but "sign", as key=value joined by '&' in key order, followed by
	 * "&key=" and the app_key of the config file. Values are written as HttpUtils sends them:
	 * null as "".
	 */
	public static String parse(Context context, Map<String, Object> params) {
		TreeMap<String, Object> sorted = new TreeMap<String, Object>(params);
		sorted.remove(Constants.SIGN);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : sorted.entrySet()) {
			sb.append(entry.getKey()).append('=').append(HttpUtils.valueOf(entry.getValue()))
					.append('&');
		}
		sb.append("key=").append(new PropertiesUtils().getProperties(context, "app_key"));
		return MD5(sb.toString());
	}

	/** Lower-case hex of the MD5 of the UTF-8 bytes. */
	public static String MD5(String str) {
		return MD5Utils.stringToMD5(str);
	}
}
