/*
 * Carries the outcome of a payment order and turns it into a JSON object under keys a to d and f.
 * buildJson returns null rather than a partial object when a put throws, and prints the trace only
 * when Logger.DEBUG is set.
 */
package com.obmebex.sdkall.sdk.entity;

import com.obmebex.sdkall.sdk.interfaces.JsonParseInterface;
import com.obmebex.sdkall.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果
 */
public class PayResult extends JsonParseInterface {
	private static final String CLASS_NAME = PayResult.class.getSimpleName();
	public int paymentId;//支付编号
	public String orderId;//支付订单
	public int orderStatus;//订单状态
	public String orderDescr; // 充值描述
	public int isSandBox;              //是否沙盒支付

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", paymentId);
			put("b", orderId);
			put("c", orderStatus);
			put("d", orderDescr);
			// isSandBox is written under f, and no e key is written by this object.
			put("f",isSandBox);
			return json;
		} catch (JSONException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		
	}

	@Override
	public String getShortName() {
		return "h";
	}

	@Override
	public String toString() {
		return "PayResult [paymentId=" + paymentId + ", orderId=" + orderId
				+ ", orderStatus=" + orderStatus + ", orderDescr=" + orderDescr
				+ ", isSandBox=" + isSandBox + "]";
	}
}
