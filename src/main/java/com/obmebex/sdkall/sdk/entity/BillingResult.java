/*
 * Parses the server's payment answer; invalid JSON leaves code -1 and message "".
 */
package com.obmebex.sdkall.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的支付结果：code 与 message 取自返回的 JSON，解析失败时 code 为 -1。
 */
public class BillingResult {
	public int code = -1;
	public String message = "";

	public BillingResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			code = json.optInt("code", -1);
			// A missing message reads as "".
			message = json.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
