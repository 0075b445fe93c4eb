/*
 * Keeps the login sessions saved on this device as one JSON array string in preferences, newest
 * first. getListAllSessions parses that string into new Session objects on every call. update
 * rebuilds the whole array, with the given session at index 0 followed by the older sessions of
 * other accounts, and writes it back. The single instance holds only the application context, so
 * the stored string is the only shared state.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmebex.sdkall.sdk.entity.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 本机保存过的登录 session，最近一次的在最前。以 JSON 数组存在 preferences "tsession" 的 "sessions" 下。
 */
public class TSession {
	private static final String CLASS_NAME = "TSession";
	private static final String PREFS = "tsession";
	private static final String KEY = "sessions";
	private static TSession instance;
	private final Context mContext;

	private TSession(Context ctx) {
		// The application context lives as long as the process, so the static instance keeps no
		// activity alive.
		mContext = ctx.getApplicationContext();
	}

	/**
	 * Bound to the application context of the first call.
	 */
	public static synchronized TSession getInstance(Context ctx) {
		if (instance == null) {
			instance = new TSession(ctx);
		}
		return instance;
	}

	/**
	 * Null when nothing is stored.
	 */
	public List<Session> getListAllSessions() {
		SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String str = sp.getString(KEY, "");
		if (str.equals("")) {
			return null;
		}
		List<Session> list = new ArrayList<Session>();
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				Session session = new Session();
				session.parseJson(array.getJSONObject(i));
				list.add(session);
			}
		} catch (JSONException e) {
			// A parse error ends the loop but keeps the sessions parsed before it.
			Logger.d(CLASS_NAME, e.getStackTrace());
		}
		// A stored "[]" also gives null, the same as when nothing is stored.
		return list.isEmpty() ? null : list;
	}

	/**
	 * Null when nothing is stored.
	 */
	public Session[] getAllSessions() {
		List<Session> list = getListAllSessions();
		return list == null ? null : list.toArray(new Session[list.size()]);
	}

	/**
	 * Puts the session first, replacing a stored one with the same account.
	 */
	public void update(Session session) {
		List<Session> list = getListAllSessions();
		JSONArray array = new JSONArray();
		// Added first so the newest session is index 0. Updating acc1, then acc2, then acc1 again
		// leaves [acc1, acc2].
		array.put(session.buildJson());
		if (list != null) {
			for (Session s : list) {
				// The account match is exact and case-sensitive, and it drops the older entry for
				// the same account.
				if (!s.userAccount.equals(session.userAccount)) {
					array.put(s.buildJson());
				}
			}
		}
		mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY, array.toString()).commit();
	}
}
