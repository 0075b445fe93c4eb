package com.obmebex.sdkall.sdk.http;

import android.content.Context;

import com.obmebex.sdkall.sdk.entity.NetworkError;
import com.obmebex.sdkall.sdk.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单 POST 请求接口（HttpURLConnection）。
 */
public class HttpUtils {
	private static final int TIMEOUT = 15000;

	/**
	 * Posts the params as a UTF-8 form and returns the whole answer as a stream. A post that
	 * fails (no connection, or an HTTP status other than 200) gives null and is kept as a
	 * NetworkError under the action name through DBManager_NetworkError.
	 */
	public static InputStream postByHttpClient(Context context, String action, String url,
			Map<String, Object> params) {
		HttpURLConnection conn = null;
		int code = 0;
		String status;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(valueOf(entry.getValue()), "UTF-8"));
			}
			LogUtil.log("post " + action + " " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				String body = StreamUtils.read(conn.getInputStream());
				return new ByteArrayInputStream(body.getBytes("UTF-8"));
			}
			status = conn.getResponseMessage();
		} catch (IOException e) {
			status = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		LogUtil.log("post " + action + " failed: " + code + " " + status);
		NetworkError error = new NetworkError();
		error.ntime = String.valueOf(System.currentTimeMillis() / 1000);
		error.naction = action;
		error.ncode = String.valueOf(code);
		error.nstatus = status;
		DBManager_NetworkError db = new DBManager_NetworkError(context);
		try {
			db.add(error);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.closeDB();
		}
		return null;
	}

	/** How a value is written in the form: null as "", anything else as its text. */
	static String valueOf(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
