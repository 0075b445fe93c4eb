/*
 * Holds one announcement and converts it to and from a JSON object whose keys are the single
 * letters a to g. buildJson writes every field in order, and parseJson reads them back, giving
 * type, timeLag and importance fallbacks when their keys are absent or null.
 */
package com.obmebex.sdkall.sdk.entity;

import com.obmebex.sdkall.sdk.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告通知
 */
public class Notice extends JsonParseInterface {

	public String title;
	public String content;
	public int type;
	public String addTime;
	public String timeLag;
	public int noticeId;
	public int importance;

	@Override
	public JSONObject buildJson() {
		json = new JSONObject();
		try {
			put("a", title);
			put("b", content);
			put("c", type);
			put("d", addTime);
			put("e", timeLag);
			put("f", noticeId);
			put("g", importance);
		} catch (JSONException e) {
			// A failed put is only printed, so the partly filled json is still returned.
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		try {
			// getString and getInt throw when a key is missing, and the catch then ends parsing,
			// so the remaining fields keep whatever values they held before.
			title = json.getString("a");
			content = json.getString("b");
			// isNull is true for a missing key as well as an explicit null, so either case gives
			// type 1, and importance below falls back to 0 the same way.
			type = json.isNull("c") ? 1 : json.getInt("c");
			addTime = json.getString("d");
			timeLag = json.isNull("e") ? null : json.getString("e");
			noticeId = json.getInt("f");
			importance = json.isNull("g") ? 0 : json.getInt("g");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getShortName() {
		return "m";
	}

	@Override
	public String toString() {
		return "Notice [title=" + title + ", content=" + content + ", type="
				+ type + " addTime=" + addTime + ", timeLag=" + timeLag + ", noticeId="
				+ noticeId + ", importance=" + importance + "]";
	}
}
