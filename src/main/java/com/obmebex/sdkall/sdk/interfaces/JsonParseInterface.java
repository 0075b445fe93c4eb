/*
 * Abstract base for entities that convert to and from org.json, where subclasses build or parse
 * through the shared protected json field. The put helpers skip empty keys, and the string variant
 * also skips empty values. The get helpers return the caller's default (or "" for strings) when
 * json is null, the key is empty, missing or JSON null, or the value cannot be converted.
 */
package com.obmebex.sdkall.sdk.interfaces;

import android.text.TextUtils;

import com.obmebex.sdkall.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类json转化接口
 */

public abstract class JsonParseInterface {
	/**
	 * Shared by every helper; the put helpers dereference it unchecked, so a subclass must assign
	 * it first.
	 */
	protected JSONObject json;

	public abstract JSONObject buildJson();

	public abstract void parseJson(JSONObject json);

	public abstract String getShortName();

	protected void put(String key, int value) throws JSONException {
		if (!TextUtils.isEmpty(key)) {
			json.put(key, value);
		}
	}

	protected void put(String key, float value) throws JSONException {
		if (!TextUtils.isEmpty(key)) {
			json.put(key, value);
		}
	}

	/**
	 * org.json throws JSONException for NaN or infinite doubles, and here it propagates to the
	 * caller.
	 */
	protected void put(String key, double value) throws JSONException {
		if (!TextUtils.isEmpty(key)) {
			json.put(key, value);
		}
	}

	protected void put(String key, long value) throws JSONException {
		if (!TextUtils.isEmpty(key)) {
			json.put(key, value);
		}
	}

	/**
	 * Unlike the numeric puts, failures here are swallowed and only printed when Logger.DEBUG is
	 * on.
	 */
	protected void put(String key, String value) throws JSONException {
		try {
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				json.put(key, value);
			}
		} catch (JSONException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For example, getInt("age", -1) returns -1 when "age" is absent or holds a non-numeric
	 * string.
	 */
	protected int getInt(String key, int defaultValue) {
		try {
			if (!isNullKey(key)) {
				return json.getInt(key);
			}
		} catch (JSONException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	protected boolean getBoolean(String key, boolean defaultValue) {
		try {
			if (!isNullKey(key)) {
				return json.getBoolean(key);
			}
		} catch (JSONException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	protected double getDouble(String key, double defaultValue) {
		try {
			if (!isNullKey(key)) {
				return json.getDouble(key);
			}
		} catch (JSONException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	protected long getLong(String key, long defaultValue) {
		try {
			if (!isNullKey(key)) {
				return json.getLong(key);
			}
		} catch (JSONException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	protected String getString(String key) {
		try {
			if (isNullKey(key)) {
				return "";
			} else {
				return json.getString(key);
			}
		} catch (JSONException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
			return "";
		}
	}

	/**
	 * JSONObject.isNull is true both for an absent key and for an explicit JSONObject.NULL value.
	 */
	boolean isNullKey(String key) {
		return json == null || TextUtils.isEmpty(key) || json.isNull(key);
	}
}
