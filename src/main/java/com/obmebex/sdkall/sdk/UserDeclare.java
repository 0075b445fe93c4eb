/*
 * Keeps the logged-in User in a static cache backed by several SharedPreferences files. login_user
 * holds the user JSON, and serverid, serverName, role, roleid and pwd each hold one string under a
 * key of the same name. getUser loads and parses the JSON on first use. Every setter calls getUser
 * first, so a setter writes only when a stored or set user exists. clearUser wipes the user,
 * server and role files and the cache but leaves pwd.
 */
package com.obmebex.sdkall.sdk;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.Print;
import com.obmebex.sdkall.sdk.http.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDeclare {
	/**
	 * Cache shared by all methods; while it is null, getUser rereads preferences on every call.
	 */
	private static User user;

	public static boolean visitList = true;

	/**
	 * 获取当前登录用户，如果没有返回Null
	 * 
	 * @param ctx
	 * @return
	 */
	public static User getUser(Context ctx) {
		// Server and role values are copied onto the user on this first load; the server id and
		// role setters below write preferences and update the cached user too.
		if (null == user) {
			user = getUserFromSP(ctx);
			if (user != null) {
				user.setServerid(getServerid(ctx));
				user.setRoleid(getRoleID(ctx));
				user.setRolename(getRole(ctx));
			}
		}
		return user;
	}

	/**
	 * 设置当前登陆用户
	 */
	public static void setUser(User user) {
		// Replaces the cache only and writes nothing. A user set here skips the server and role
		// copying that getUser does on first load.
		UserDeclare.user = user;
	}

	private static User getUserFromSP(Context ctx) {
		String str = ctx.getSharedPreferences("login_user", Context.MODE_PRIVATE).getString(
				"user", "");
		Print.out("从登入信息中取得用户信息：\n " + str);
		// A missing or empty entry gives null; a parse failure is logged and also gives null.
		if (str != null && !str.equals("")) {
			UserManager manager = new UserManager(ctx, null);
			try {
				return manager.parseJSON(new JSONObject(str));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 将用户信息保存到sp
	 * 
	 * @param json
	 */
	public static void saveUserToSP(Context ctx, JSONObject json) {
		// Saves only when getUser already returns a user, so a first login must call setUser
		// before this or nothing is stored.
		User user = getUser(ctx);

		if (user != null) {
			Editor editor = ctx.getSharedPreferences("login_user", Context.MODE_PRIVATE).edit();
			// 存储用户信息
			editor.putString("user", json.toString()).commit();
			Print.out("保存当前登入用户信息：\n " + json.toString());
		}
	}

	// 获得服务器ID
	static String getServerid(Context ctx) {
		// Each getter returns an empty string when nothing has been saved.
		return ctx.getSharedPreferences("serverid", Context.MODE_PRIVATE).getString(
				"serverid", "");
	}

	// 获得服务器名字
	static String getServerName(Context ctx) {
		return ctx.getSharedPreferences("serverName", Context.MODE_PRIVATE).getString(
				"serverName", "");
	}

	// 获得角色名称
	static String getRole(Context ctx) {
		return ctx.getSharedPreferences("role", Context.MODE_PRIVATE)
				.getString("role", "");
	}

	// 获得角色Id
	static String getRoleID(Context ctx) {
		return ctx.getSharedPreferences("roleid", Context.MODE_PRIVATE).getString(
				"roleid", "");
	}

	// 设置服务器id
	public static void setServerid(Context ctx, String serverid) {
		User user = getUser(ctx);
		if (user != null) {
			ctx.getSharedPreferences("serverid", Context.MODE_PRIVATE).edit()
					.putString("serverid", serverid).commit();
			user.setServerid(serverid);
		}
	}

	// 设置服务器name
	public static void setServerName(Context ctx, String serverName) {
		User user = getUser(ctx);
		if (user != null) {
			// Unlike setServerid, this leaves the cached User untouched; the name is kept only in
			// preferences.
			ctx.getSharedPreferences("serverName", Context.MODE_PRIVATE).edit()
					.putString("serverName", serverName).commit();
		}
	}

	// 设置角色名称
	public static void setRole(Context ctx, String role) {
		User user = getUser(ctx);
		if (user != null) {
			ctx.getSharedPreferences("role", Context.MODE_PRIVATE).edit().putString("role", role)
					.commit();
			user.setRolename(role);
		}
	}

	// 设置角色id
	public static void setRoleID(Context ctx, String roleid) {
		User user = getUser(ctx);
		if (user != null) {
			ctx.getSharedPreferences("roleid", Context.MODE_PRIVATE).edit().putString("roleid", roleid)
					.commit();
			user.setRoleid(roleid);
		}
	}

	// 设置密码
	public static void setPwd(Context ctx, String pwd) {
		User user = getUser(ctx);
		if (user != null) {
			// Written to its own file, which clearUser does not clear, so getPwd still returns it
			// after logout.
			ctx.getSharedPreferences("pwd", Context.MODE_PRIVATE).edit().putString("pwd", pwd)
					.commit();
		}
	}

	// 获得密码
	public static String getPwd(Context ctx) {
		return ctx.getSharedPreferences("pwd", Context.MODE_PRIVATE)
				.getString("pwd", "");
	}

	public static void clearUser(Context ctx) {
		ctx.getSharedPreferences("login_user", Context.MODE_PRIVATE).edit().clear().commit();
		ctx.getSharedPreferences("serverid", Context.MODE_PRIVATE).edit().clear().commit();
		ctx.getSharedPreferences("role", Context.MODE_PRIVATE).edit().clear().commit();
		ctx.getSharedPreferences("roleid", Context.MODE_PRIVATE).edit().clear().commit();
		ctx.getSharedPreferences("serverName", Context.MODE_PRIVATE).edit().clear().commit();
		user = null;
	}

	/**
	 * 判断当前是否已经登录
	 * @return
	 */
	public static boolean isLogin(Context ctx) {
		// May load and parse the stored JSON as a side effect of the check.
		return getUser(ctx) != null;
	}
}
