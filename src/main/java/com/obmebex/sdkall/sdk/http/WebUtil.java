package com.obmebex.sdkall.sdk.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 接口地址配置、服务器时差与返回内容的读取。
 */
public class WebUtil {
	/**
	 * In the app's assets: every *_url key is a path on the domain_host server, plus the app_key
	 * that Signature signs with.
	 */
	static final String CONFIG_FILE = "sdk_config.properties";

	/**
	 * Loads the assets file on every call; an unreadable file gives empty properties.
	 */
	public Properties getProperties(Context context) {
		Properties properties = new Properties();
		try {
			InputStream is = context.getAssets().open(CONFIG_FILE);
			properties.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * The server time minus this phone's time, in seconds, as UserManager.parseCof stored it
	 * ("cof", "lag"); 0 before any configuration was read.
	 */
	public static long getAPISystemTime(Context context) {
		return context.getSharedPreferences("cof", Context.MODE_PRIVATE).getLong("lag", 0L);
	}

	public static String read(InputStream is) throws IOException {
		return StreamUtils.read(is);
	}
}
