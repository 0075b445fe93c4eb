/*
 * Wraps a result code with two descriptions and maps them to and from JSON keys a, b and d. A
 * failed build returns null, a null input to parseJson changes nothing, and the stored json is
 * replaced by the parsed one.
 */
package com.obmebex.sdkall.sdk.entity;

import com.obmebex.sdkall.sdk.interfaces.JsonParseInterface;
import com.obmebex.sdkall.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Result extends JsonParseInterface {
	private static final String CLASS_NAME = Result.class.getSimpleName();
	public int resultCode;
	public String resultDescr;
	public String chargeDescr;

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", resultCode);
			put("b", resultDescr);
			put("d", chargeDescr);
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
		this.json = json;
		// 1 is passed as the fallback here, unlike the 0 the other entities pass, so an absent
		// code is not read as 0.
		resultCode = getInt("a", 1);
		resultDescr = getString("b");
		chargeDescr = getString("d");
	}

	@Override
	public String getShortName() {
		return "r";
	}

	@Override
	public String toString() {
		return "Result [resultCode=" + resultCode + ", resultDescr=" + resultDescr + ", chargeDescr=" + chargeDescr + "]";
	}

}
