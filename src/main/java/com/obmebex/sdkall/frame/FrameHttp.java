package com.obmebex.sdkall.frame;

import android.content.Context;

import com.obmebex.sdkall.sdk.http.HttpUtils;
import com.obmebex.sdkall.sdk.http.RHelper;
import com.obmebex.sdkall.sdk.http.StreamUtils;
import com.obmebex.sdkall.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to the frame server, whose address is the app's string resource domain_host.
 * Blocking, so it runs off the main thread.
 */
public class FrameHttp {
	/** 隐私协议地址 */
	public static final String PRIVACY = "/frame/privacy";
	/** 登录token验证 */
	public static final String CHECK_TOKEN = "/frame/checktoken";
	/** 下单 */
	public static final String ORDER = "/frame/order";

	/**
	 * Returns the answer's body, or null when the server cannot be reached or answers with an
	 * HTTP error.
	 */
	public static String post(Context ctx, String path, Map<String, String> params) {
		int hostId = RHelper.getStringResIDByName(ctx, "domain_host");
		String url = ctx.getString(hostId) + path;
		try {
			String str = StreamUtils.read(HttpUtils.postByHttpClient(ctx, path, url,
					new HashMap<String, Object>(params)));
			LogUtil.log("answer " + path + " " + str);
			return str;
		} catch (IOException e) {
			LogUtil.log("post " + url + " failed: " + e);
			return null;
		}
	}
}
