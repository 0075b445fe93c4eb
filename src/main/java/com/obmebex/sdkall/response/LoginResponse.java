package com.obmebex.sdkall.response;

import org.json.JSONObject;

/**
 * Answer of the token check, e.g. {"code":15,"message":"验证成功","data":{"args":{..},
 * "sign":"..","timestamp":".."}}. Code 15 means the token was accepted. A missing code reads as
 * -1 and a missing data or args as empty.
 */
public class LoginResponse extends Response {
	private final Data data;

	public LoginResponse(JSONObject json) {
		super(json.optInt("code", -1), json.optString("message", ""));
		data = new Data(json.optJSONObject("data"));
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		/** The login fields that were checked, as the server read them. */
		private final JSONObject args;
		/** 服务器签名 */
		private final String sign;
		/** 验证时间戳 */
		private final String timestamp;

		Data(JSONObject json) {
			if (json == null) {
				json = new JSONObject();
			}
			JSONObject a = json.optJSONObject("args");
			args = a == null ? new JSONObject() : a;
			sign = json.optString("sign", "");
			timestamp = json.optString("timestamp", "");
		}

		public JSONObject getArgs() {
			return args;
		}

		public String getSign() {
			return sign;
		}

		public String getTimestamp() {
			return timestamp;
		}
	}
}
