package com.obmebex.sdkall.frame;

import android.content.Context;

import com.obmebex.sdkall.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
		int hostId = ctx.getResources().getIdentifier("domain_host", "string", ctx.getPackageName());
		String url = ctx.getString(hostId) + path;
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append("&");
				}
				// A null value is sent as an empty one.
				String value = e.getValue() == null ? "" : e.getValue();
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			LogUtil.log("post " + url + " " + form);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.log("post " + url + " http " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			String str = body.toString("UTF-8");
			LogUtil.log("answer " + path + " " + str);
			return str;
		} catch (IOException e) {
			LogUtil.log("post " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
