/*
 * Describes one payment channel and maps it to and from a JSON object keyed by single letters.
 * buildJson writes eight fields and returns null if any put throws, with the trace printed only in
 * debug builds. parseJson ignores a null input and otherwise copies the same keys back. isSelect
 * takes part in neither direction, so it stays local to the object.
 */
package com.obmebex.sdkall.sdk.entity;

import com.obmebex.sdkall.sdk.interfaces.JsonParseInterface;
import com.obmebex.sdkall.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChannelList extends JsonParseInterface {
	private static final String CLASS_NAME = PayChannelList.class.getSimpleName();
	
	public int paymentId;//支付编号
  public int paymentType;//支付类型
  public String paymentName;//支付名称
  public String descr;//支付描述
  public String notify_url;//通知URL
  public String selectMoney;
  public String wapPayUrl;
  public String viewType;//支付显示类型
  /**
   * Starts false and is left unchanged by parseJson, so a selection made on screen survives a
   * re-parse into the same object.
   */
  public boolean isSelect = false;
	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", paymentId);
			put("b", paymentType);
			put("c", paymentName);
			put("d", descr);
			put("e", notify_url);
			put("f", selectMoney);
			put("g", wapPayUrl);
			// viewType goes under i rather than h, and parseJson reads i to match.
			put("i",viewType);
			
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
		if (json == null) {
			return;
		}
		// Stored before the reads, because the getInt and getString helpers that follow are given
		// only a key.
		this.json = json;

		paymentId = getInt("a", 0);
		paymentType = getInt("b", 0);
		paymentName = getString("c");
		descr = getString("d");
		notify_url = getString("e");
		selectMoney = getString("f");
		wapPayUrl = getString("g");
		viewType = getString("i");
	}

	@Override
	public String getShortName() {
		return "e";
	}

	@Override
	public String toString() {
		return "PayChannelList [paymentId=" + paymentId + ", paymentType="
				+ paymentType + ", paymentName=" + paymentName + ", descr="
				+ descr + ", notify_url=" + notify_url + ", selectMoney="
				+ selectMoney + ", wapPayUrl=" + wapPayUrl + ", viewType="
				+ viewType + "]";
	}
}
