package com.obmebex.sdkall.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把返回的数据流读成 UTF-8 文本。
 */
public class StreamUtils {

	/**
	 * Reads to the end and closes the stream. A null stream (a failed post) gives null.
	 */
	public static String read(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
