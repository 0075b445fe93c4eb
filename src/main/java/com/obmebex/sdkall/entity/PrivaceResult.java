/*
 * Carries the user-agreement and privacy-policy addresses and converts them to and from a
 * JSONObject through the JsonParseInterface base, whose json field both directions share.
 */
package com.obmebex.sdkall.entity;

import com.obmebex.sdkall.sdk.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私协议返回结果
 * 
 */
public class PrivaceResult extends JsonParseInterface{
	public String uaUrl;// 用户协议地址
	public String privacyUrl;// 隐私政策地址

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("uaUrl", uaUrl);
			put("privacyUrl", privacyUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException while building yields null rather than a partly filled object.
			return null;
		}
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		if(json == null){
			return;
		}
		// The object must be stored in json first because getString reads from that field.
		this.json = json;
		uaUrl = getString("uaUrl");
		privacyUrl = getString("privacyUrl");
	}
	@Override
	public String getShortName() {
		return "privaceResult";
	}
	
	@Override
	public String toString() {
		return "PrivaceResult   uaUrl = " + uaUrl
				+ " ," + "privacyUrl=" + privacyUrl;
	}
	


}
