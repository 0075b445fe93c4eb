/*
 * Wraps the account server's HTTP API for the SDK. Every request method starts from the map built
 * by addCommon, adds its own fields, puts a "sign" entry computed over the map as it stands, and
 * posts the map to hostStr plus a path looked up by key. Most of them then parse the reply as
 * JSON. The class also keeps local state in several SharedPreferences files: saved accounts by
 * name in "user", quick-login results in "quick_login", and server configuration written by
 * parseCof in "cof". hostStr and appInfo are static and are filled only by a constructor, so the
 * static addCommon and setRank see them only after some UserManager has been built. Most request
 * methods return null on failure; those declaring throws Exception, apart from setRank, let errors
 * reach the caller.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.entity.NetworkError;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.util.LogUtil;
import com.obmebex.sdkall.sdk.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的请求
 * 
 */
public class UserManager {
	/**
	 * Shared by all instances, and each constructor overwrites it with the domain_host string
	 * resource. Every URL is this prefix followed by the value PropertiesUtils returns for a key.
	 * Until a constructor runs it is empty, so a setRank call made first posts to a path with no
	 * host.
	 */
	private static String hostStr = "";

	/**
	 * Static and set only by the constructors. If the lookup fails it keeps its earlier value, and
	 * while it is null addCommon leaves out the channel parameter.
	 */
	private static ApplicationInfo appInfo;
	PropertiesUtils properties = new PropertiesUtils();
	/**
	 * Set by openUserWithData; no other shown method writes it.
	 */
	public static User currentUser;
	Context context;
	/**
	 * Only the two-argument constructor sets handler and runnable. With the one-argument
	 * constructor an offline request returns null without any message; with a handler the runnable
	 * is posted and shows a long toast.
	 */
	Handler handler;
	Runnable runnable;

	// 快速登录
	private static final String QUICK_LOGIN_PATH = "quick_login";

	/**
	 * Key of the saved quick-login JSON in the quick_login file, and also the map key returned by
	 * getQuickLoginData. QUICK_LOGIN_BINDING_KEY plays the same double role for the binding flag.
	 */
	public static final String QUICK_LOGIN_KEY = "user_json";

	public static final String QUICK_LOGIN_BINDING_KEY = "is_binding";

	public static String isPhoneBing = "0";

	/**
	 * UserManager的构造函数
	 * 
	 * @param ctx
	 */
	public UserManager(Context ctx) {
		this.context = ctx;

		UserManager.hostStr = context.getResources().getString(
				RHelper.getStringResIDByName(context, "domain_host"));
		// A failed lookup is only logged, so the object is still built, but appInfo may stay null
		// and channel is then dropped from addCommon.
		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same setup as the one-argument constructor, plus the handler that the offline checks post
	 * to.
	 */
	public UserManager(final Context ctx, Handler handler) {
		this.context = ctx;

		this.handler = handler;
		UserManager.hostStr = context.getResources().getString(
				RHelper.getStringResIDByName(context, "domain_host"));

		// Created once per instance and posted by the offline checks of the request methods.
		runnable = new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ctx, "网络出错", Toast.LENGTH_LONG).show();
			}
		};

		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过用户数据实例化用户对象
	 * 
	 * @param json
	 * @return
	 */
	public User openUserWithData(JSONObject json) {
		// json must not be null, since toString is called on it. Absent fields get defaults: empty
		// strings, account_status 1, and logintime as the current time in milliseconds written as
		// text.
		if (!TextUtils.isEmpty(json.toString())) {
			User info = new User();
			info.setSex(json.optString("sex", ""));
			info.setUsername(json.optString("username", ""));
			info.setAccesstoken(json.optString("accesstoken", ""));
			info.setLogintime(json.optString("logintime",
					System.currentTimeMillis() + ""));
			info.setNickname(json.optString("nickname", ""));
			info.setUserid(json.optString("userid", ""));
			info.setGame(json.optString("game", ""));
			info.setAccount_status(json.optInt("account_status", 1));
			info.setChannel(json.optString("channel", ""));
			// Server and role fields are always reset to empty. The user is marked oauth and then
			// published through the static currentUser, replacing any previous user.
			info.setServerid("");
			info.setServerName("");
			info.setRoleid("");
			info.setRolename("");
			info.setOauth(true);
			currentUser = info;
			return info;
		}
		return null;
	}

	public JSONObject register(String username, String password) {

		// Offline means an immediate null, with the toast shown only when a handler was given. The
		// other request methods with this check behave the same way.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;
		// A null username or password skips the request and yields null. Any failure while
		// building, posting or parsing is logged and also yields null.
		if (username != null && password != null) {

			try {
				String methodPath = properties.getProperties(context,
						"register_url");
				methodPath = hostStr + methodPath;
				LogUtil.log("UUUUUUUU-->>" + methodPath);
				HashMap<String, Object> params = addCommon(context);

				params.put("username", username);
				// The password is sent as given here, whereas login sends Signature.MD5 of it.
				params.put("password", password);
				// sign is put last because Signature.parse receives the map as it is at that
				// moment, and any field added afterwards would not be among the entries it was
				// given.
				params.put(
						"sign",
						Signature.parse(context,
								params));

				is = HttpUtils.postByHttpClient(context, "regist", methodPath, params);
				// new JSONObject throws for a reply that is not a JSON object, and that exception
				// lands in the catch, so the method returns null.
				String str = StreamUtils.read(is);
				jsonObject = new JSONObject(str);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jsonObject;
	}

	/**
	 * 自动登录
	 * 
	 * @param user
	 * @return
	 */
	public JSONObject autoLogin(User user) {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;
		// A null user skips the request and returns null.
		if (user != null) {

			try {
				String methodPath = properties.getProperties(context,
						"login_auto_url");
				methodPath = hostStr + methodPath;
				LogUtil.log("UUUUUUUU-->>" + methodPath);

				HashMap<String, Object> params = addCommon(context);

				params.put("username", user.getUsername());
				// The stored session is replayed: the user's logintime is put under timestamp,
				// replacing the value addCommon put there.
				params.put("timestamp", user.getLogintime());
				params.put("accesstoken", user.getAccesstoken());
				params.put(
						"sign",
						Signature.parse(context,
								params));
				is = HttpUtils.postByHttpClient(context, "autoLogin", methodPath, params);
				String str = StreamUtils.read(is);
				jsonObject = new JSONObject(str);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jsonObject;
	}

	/**
	 * 第三方登录接口
	 * 
	 * @param openuid
	 * @param openidinfo
	 * @param bindinguserid
	 *            绑定时使用
	 * @param bindingpas
	 *            绑定时使用
	 * @param bindingemail
	 *            绑定时使用
	 * @return
	 */
	public JSONObject openLogin(String openuid, String openidinfo,
			String bindinguserid, String bindingpas, String bindingemail) {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;
		// Both openuid and openidinfo must be non-null for a request to be sent. The three binding
		// values are sent only when non-empty, so an unbound login omits them entirely.
		if (openuid != null && openidinfo != null) {
			try {
				String methodPath = properties.getProperties(context,
						"openid_url");
				methodPath = hostStr + methodPath;

				HashMap<String, Object> params = addCommon(context);
				if (bindinguserid != null && !bindinguserid.equals("")) {
					params.put("bindinguserid", bindinguserid);
				}
				if (bindingpas != null && !bindingpas.equals("")) {
					params.put("bindingpas", bindingpas);
				}
				if (bindingemail != null && !bindingemail.equals("")) {
					params.put("bindingemail", bindingemail);
				}

				params.put("openuid", openuid);
				// The channel value is fixed in code, not taken from a parameter.
				params.put("openidchannel", "facebook");
				params.put("openidinfo", openidinfo);

				params.put("sign", Signature.parse(context, params));
				Print.out("登录接口（密码）:" + methodPath);
				is = HttpUtils.postByHttpClient(context, "openLogin", methodPath, params);
				String str = StreamUtils.read(is);
				jsonObject = new JSONObject(str);
				Print.out("openLogin==" + jsonObject.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jsonObject;
	}

	/**
	 * 登录接口
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public JSONObject login(String username, String password) {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;

		if (username != null && password != null) {
			try {
				// 获得请求地址
				String methodPath = properties.getProperties(context,
						"login_url");
				methodPath = hostStr + methodPath;
				LogUtil.log("UUUUUUUU-->>" + methodPath);

				HashMap<String, Object> params = addCommon(context);
				params.put("username", username);
				// Only the hashed password is put in the map and covered by sign.
				params.put("password", Signature.MD5(password));
				params.put("sign", Signature.parse(context, params));

				is = HttpUtils.postByHttpClient(context, "login", methodPath, params);
				String str = StreamUtils.read(is);
				jsonObject = new JSONObject(str);
				Print.out("login==" + jsonObject.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jsonObject;
	}

	/**
	 * 修改密码
	 * 
	 * @param username
	 * @param password
	 * @param password_new
	 * @return
	 */
	public JSONObject changePassword(String username, String password,
			String password_new) throws Exception {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;

		// Unlike login, the arguments are not checked and nothing is caught. A failed post or an
		// unparsable reply throws to the caller.
		String methodPath = properties.getProperties(context,
				"change_password_url");
		methodPath = hostStr + methodPath;

		HashMap simple = addCommon(context);
		simple.put("username", username);
		simple.put("password", password);
		simple.put("newpassword", password_new);

		simple.put(
				"sign",
				Signature.parse(context,
						simple));

		is = HttpUtils.postByHttpClient(context, "changePassword", methodPath, simple);
		String str = StreamUtils.read(is);
		jsonObject = new JSONObject(str);
		return jsonObject;
	}

	/**
	 * 忘记密码
	 * 
	 * @param email
	 *            邮箱号
	 * @return
	 */
	public JSONObject forgetPassword(String username, String email) {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;

		// Neither argument is checked before being put into the map.
		try {
			String methodPath = properties.getProperties(context,
					"forget_password_url");
			methodPath = hostStr + methodPath;
			HashMap<String, Object> params = addCommon(context);
			params.put("username", username);
			// The email argument goes out under the callnumber key. findPassword uses the same key
			// for a phone number, and both post to the forget_password_url path.
			params.put("callnumber", email);

			params.put(
					"sign",
					Signature.parse(context,
							params));

			is = HttpUtils.postByHttpClient(context, "forgetPassword", methodPath, params);
			String str = StreamUtils.read(is);
			jsonObject = new JSONObject(str);
			Print.out("forgetPassword==" + jsonObject.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * 提交玩家不再修改密码
	 * 
	 * @param username
	 * @return
	 */
	public JSONObject updatePasswordStatus(String username) {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;

		try {
			// Beyond the common fields, only the username is sent.
			String methodPath = properties.getProperties(context,
					"ignore_change_url");
			methodPath = hostStr + methodPath;
			LogUtil.log("UUUUUUUU-->>" + methodPath);

			HashMap<String, Object> params = addCommon(context);
			params.put("username", username);
			params.put(
					"sign",
					Signature.parse(context,
							params));

			is = HttpUtils.postByHttpClient(context, "updatePasswordStatus", methodPath, params);
			String str = StreamUtils.read(is);
			jsonObject = new JSONObject(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	// 查询本地所有账号
	public ArrayList<String> getSavedUserNames() {
		// Each entry in the user file is keyed by account name and holds JSON text, as
		// saveDataToXML writes it.
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		ArrayList<String> array = new ArrayList<String>();
		Set<? extends Entry<String, ?>> set = sp.getAll().entrySet();
		for (Entry<String, ?> en : set) {
			String key = en.getKey();
			// The cast assumes every value in the file is a String. Any other type throws
			// ClassCastException, which the JSONException catch does not handle.
			String strjson = (String) en.getValue();
			try {
				JSONObject json = new JSONObject(strjson);
				JSONObject data = json.optJSONObject("data");
				if (json == null || data == null) {
				} else {
					// An entry is listed only when it has a data object whose isOauth is not true.
					// Entries without data are skipped, and malformed JSON is logged and skipped.
					// The names come back in the map's iteration order.
					if (data.optBoolean("isOauth", false)) {
					} else {
						array.add(key);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	/**
	 * 获取当前账号名
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getCurrentName(Context ctx) {
		// Returns the name stored under autoname in the file of the same name, or an empty string
		// when nothing is saved. No method in this class writes that file.
		SharedPreferences sp = ctx.getSharedPreferences("autoname",
				Context.MODE_PRIVATE);
		String name = "";
		if (sp != null) {
			name = sp.getString("autoname", "");
		}
		return name;
	}

	/**
	 * 保存name根据ID
	 */
	public void saveUsernameByid(User user) {
		SharedPreferences spUserNames = context.getSharedPreferences("userid",
				Context.MODE_PRIVATE);
		// The stored name comes from UserDeclare.getUser, not from the argument; only the
		// argument's userid is used, as the key. For example, argument userid "42" and a declared
		// user named "g1" store "42" → "g1" in the userid file.
		User uP = UserDeclare.getUser(context);
		String key = uP.getUsername();// 账号，
		// A declared user without a username leaves the file untouched.
		if (key == null) {
			return;
		}
		String userid = user.getUserid();
		Editor editNames = spUserNames.edit();
		editNames.putString(userid, key);
		editNames.commit();
	}

	/**
	 * 保存到本地
	 */
	public void saveDataToXML(JSONObject data, String key) {
		SharedPreferences spUserNames = context.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		
		Editor edit = spUserNames.edit();
		// A null data or an empty key returns before anything is committed, so the file is
		// unchanged.
		if (data == null) {
			return;
		}
		if (key == null || key.equals("")) {
			return;
		}
		// Every existing entry is written back into the editor before the new one, so commit keeps
		// the other accounts and adds or replaces only key. The cast assumes that all stored
		// values are strings.
		Map<String, String> all = (Map<String, String>) spUserNames.getAll();

		if (all == null)
			return;
		Set<Entry<String, String>> entrySets = all.entrySet();
		
		for (Entry<String, String> entry : entrySets) {
			edit.putString(entry.getKey(), entry.getValue());
		}
		
		edit.putString(key, data.toString());
		
		Print.out("saveDataToXML==保存了用户 "+key+"："+data.toString());
		// commit writes synchronously on the calling thread.
		edit.commit();
	}

	/**
	 * 一键注册/登录
	 * 
	 * @return null 请求出错 返回值为注册/登录接口返回的数据
	 */
	public JSONObject quickLogin() {

		// Sends only the common fields and sign, without the connectivity check the other request
		// methods make. Any exception is logged and yields null.
		JSONObject jsonObject = null;
		InputStream is = null;
		try {
			// 获得请求地址
			String methodPath = properties.getProperties(context,
					"register_quick_url");
			methodPath = hostStr + methodPath;

			LogUtil.log("UUUUUUUU-->>" + methodPath);
			HashMap<String, Object> params = addCommon(context);
			params.put(
					"sign",
					Signature.parse(context,
							params));

			Print.out("quickLogin==登录接口（一键注册）:" + methodPath);
			is = HttpUtils.postByHttpClient(context, "autoRegist", methodPath, params);
			String str = StreamUtils.read(is);
			jsonObject = new JSONObject(str);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * 一键注册界面点注册：帐号密码未改时用一键注册的帐号，改过时把一键注册的帐号绑定为填写的帐号密码，
	 * 一键注册没有得到帐号时注册填写的帐号。
	 * 
	 * @return null 请求出错 返回值为所用接口返回的数据
	 */
	public JSONObject registerQuick(JSONObject quickJson, String username, String password) {
		// parseJSON returns null only for a null quickJson, and a reply without usable data leaves
		// the username empty. In both cases the typed account is registered normally.
		User quick = parseJSON(quickJson);
		if (quick == null || TextUtils.isEmpty(quick.getUsername())) {
			return register(username, password);
		}
		// Unchanged credentials reuse the quick-login result with no request: quick user "g1"/"p1"
		// with typed "g1"/"p1" returns quickJson. Any difference, such as typed "me"/"p1", calls
		// bindingQuickLoginData with the quick name as oldusername. A null username or password
		// here throws NullPointerException.
		if (username.equals(quick.getUsername()) && password.equals(quick.getPassword())) {
			return quickJson;
		}
		return bindingQuickLoginData(username, password, quick.getUsername());
	}

	/**
	 * 请求一键注册成功后 将数据保持到本地
	 * 
	 * @param json
	 * @param isBinding
	 */
	public void saveQuickLoginData(String json, boolean isBinding) {
		// 保持用户快速登录返回的bean到本地
		SharedPreferences sp = context.getSharedPreferences(QUICK_LOGIN_PATH,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();

		// A null json keeps whatever was saved before, while the binding flag is written on every
		// call.
		if (json != null) {
			edit.putString(QUICK_LOGIN_KEY, json);
		}
		edit.putBoolean(QUICK_LOGIN_BINDING_KEY, isBinding);

		edit.commit();
	}

	/**
	 * 从本地获取快速登录获取的数据
	 */
	public HashMap<String, Object> getQuickLoginData() {
		SharedPreferences sp = context.getSharedPreferences(QUICK_LOGIN_PATH,
				Context.MODE_PRIVATE);
		// Missing values come back as an empty string and false, so the returned map always holds
		// both keys.
		String json_quick = sp.getString(QUICK_LOGIN_KEY, "");
		boolean binding = sp.getBoolean(QUICK_LOGIN_BINDING_KEY, false);

		HashMap<String, Object> resultHashMap = new HashMap<String, Object>();
		resultHashMap.put(QUICK_LOGIN_KEY, json_quick);
		resultHashMap.put(QUICK_LOGIN_BINDING_KEY, binding);
		return resultHashMap;
	}

	/**
	 * 公共参数
	 * 
	 * @param context
	 * @return
	 */
	public static HashMap<String, Object> addCommon(Context context) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		// The offset from WebUtil.getAPISystemTime shifts the device clock in seconds. With device
		// time 1000 and offset 30 the timestamp is "1030"; an offset of 0 leaves the device time
		// unchanged.
		long api_time = WebUtil.getAPISystemTime(context);

		long time = System.currentTimeMillis() / 1000;
		if (api_time != 0) {
			time = time + api_time;
		}
		// A caller that later puts one of these keys again replaces its value, as autoLogin does
		// with timestamp.
		map.put("mobile", "android");
		map.put("phoneid", DeviceUtils.getPhoneId(context));
		map.put("timestamp", time + "");
		map.put("pvc", Utils.getMeTaData(context, "com_game_pvc"));
		map.put("game",
				Utils.getNOXMeTaData(context, "com_game_name"));

		// channel depends on the static appInfo, not on the context passed in, so it is absent
		// until a constructor has fetched the application info.
		if (appInfo != null) {
			map.put("channel",
					Utils.getMeTaData(context, "com_game_channel"));
		}
		return map;
	}

	/**
	 * 获取用户参数
	 * 
	 * @param key
	 * @return
	 */
	public User getUser(Context context, String key) {
		User user = null;
		try {
			SharedPreferences sp = context.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// A missing key yields "" and therefore null, and malformed stored text is caught here
			// and also gives null. Valid text whose data part fails to parse gives a User that
			// keeps the fields set before the failure.
			String str = sp.getString(key, "");
			Print.out("getUser==根据名"+key+"本地獲取到的getUser："+str);
			if (str.equals("")) {
				return user;
			}
			JSONObject json = new JSONObject(str);
			user = parseJSON(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * json字符串转token对象
	 * 
	 * @param json
	 * @return
	 */
	public User parseJSON(JSONObject json) {

		// For any non-null input a User is returned, even if parseUser fails partway. Fields set
		// before the failure keep their values, and the rest stay at the User defaults.
		if (json != null) {

			User user = new User();
			try {
				parseUser(json, user);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return user;
		} else {
			return null;
		}

	}

	/**
	 * 将JONSTR转换成USER
	 */
	public User parseJSON(String jsonStr) {
		// Behaves like the JSONObject overload, except that invalid JSON text yields a User with
		// nothing set from the text rather than null.
		if (jsonStr != null) {

			User user = new User();
			try {
				JSONObject json = new JSONObject(jsonStr);
				parseUser(json, user);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return user;
		} else {
			return null;
		}
	}

	private void parseUser(JSONObject json, User user) throws JSONException {
		// The top-level fields are copied even when data is absent; a missing code reads as 0.
		String a = json.optString("a");
		String message = json.optString("message");
		int code = json.optInt("code");
		// data is read as text and parsed again, so it must be a JSON object or absent. Any other
		// non-empty value throws JSONException to the caller.
		String data = json.optString("data");
		user.setA(a);
		user.setMessage(message);
		user.setCode(code);
		if (data == null || data.equals("")) {
			
		} else {
			JSONObject dataJson = new JSONObject(data);
			user.setAccesstoken(dataJson.optString("accesstoken"));
			user.setAccount_status(dataJson.optInt("account_status"));
			user.setChannel(dataJson.optString("channel"));
			user.setLogintime(dataJson.optString("logintime"));
			user.setNickname(dataJson.optString("nickname"));
			user.setOpenuid(dataJson.optString("openuid"));
			user.setPassword(dataJson.optString("password"));
			user.setRoleid(dataJson.optString("roleid"));
			user.setRolename(dataJson.optString("rolename"));
			user.setServerid(dataJson.optString("serverid"));
			user.setSex(dataJson.optString("sex"));
			user.setSign(dataJson.optString("sign"));
			user.setUserid(dataJson.optString("userid"));
			user.setUsername(dataJson.optString("username"));
			user.setBind_username(dataJson.optString("bind_username"));
			user.setGame(dataJson.optString("game"));
			// Every missing data field becomes an empty string, except bind_phone, which defaults
			// to "0", and account_status and isOauth, which default to 0 and false.
			user.setBind_phone(dataJson.optString("bind_phone", "0"));
			user.setIsBind(dataJson.optString("is_bind"));
			user.setOauth(dataJson.optBoolean("isOauth"));
		}
	}

	public HashMap<String, Object> getUserParams() {
		// Two sources are mixed. The username comes from the saved entry for the current autoname
		// name, falling back to that name itself. The token, nickname and timestamp come from
		// UserDeclare.getUser.
		User user = UserDeclare.getUser(context);

		HashMap<String, Object> map = new HashMap<String, Object>();
		String name = getCurrentName(context);
		User userName = getUser(context, name);
		if (userName != null) {
			Print.out("getUserParams==user.getUsername(): "+userName.getUsername());
			map.put("username", userName.getUsername());
		} else {
			map.put("username", name);
		}

		map.put("accesstoken", user.getAccesstoken());
		map.put("nickname", user.getNickname());
		map.put("timestamp", user.getLogintime());

		return map;
	}

	/**
	 * 用户绑定检测
	 * 
	 * @param username
	 * @param password
	 * @param email
	 * 
	 * @return JSONObject - 服务器返回的数据
	 */
	public JSONObject bindingCheck(String username, String password,
			String email) {
		PropertiesUtils properties = new PropertiesUtils();
		String methodPath = properties.getProperties(context,
				"bindingCheck_url");
		methodPath = hostStr + methodPath;
		// The common fields are copied into a new map, so the extra fields and sign are added only
		// to postData. There is no connectivity check, and any failure, including a non-JSON
		// reply, returns null.
		HashMap<String, Object> postData = new HashMap<String, Object>();
		HashMap<String, Object> map = addCommon(context);

		postData.putAll(map);

		postData.put("username", username);
		postData.put("password", password);
		postData.put("email", email);

		postData.put("sign", Signature.parse(
				context, postData));

		String jsonStr;

		try {
			InputStream inputStream = HttpUtils.postByHttpClient(context,
					"bindingCheck", methodPath, postData);

			jsonStr = WebUtil.read(inputStream);
			return new JSONObject(jsonStr);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * quick login后的绑定手机号
	 * 
	 * @param oldUserName
	 *            老账号名(通过快速登录获得的)
	 * 
	 * @param newUserName
	 *            新账号名
	 * @param password
	 *            新密码
	 * @return JSONObject - 服务器返回的数据
	 */
	public JSONObject bindingQuickLoginData(String newUserName,
			String password, String oldUserName) {
		// Uses the same binding_account_url path as bindingAccount but sends no email and uses a
		// different action label. newUserName goes out as username and oldUserName as oldusername.
		PropertiesUtils properties = new PropertiesUtils();
		String methodPath = properties.getProperties(context,
				"binding_account_url");
		methodPath = hostStr + methodPath;
		HashMap<String, Object> postData = new HashMap<String, Object>();
		HashMap<String, Object> map = addCommon(context);
		postData.putAll(map);

		postData.put("username", newUserName);
		postData.put("password", password);
		postData.put("oldusername", oldUserName);

		postData.put("sign", Signature.parse(
				context, postData));

		String jsonStr;

		try {
			InputStream inputStream = HttpUtils.postByHttpClient(context,
					"bindingAutoRegs", methodPath, postData);

			jsonStr = WebUtil.read(inputStream);
			Print.out("bindingQuickLoginData=="+jsonStr);
			return new JSONObject(jsonStr);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 绑定账号
	 * 
	 * @param username
	 * @param password
	 * @param email
	 * @param oldUserName
	 *            旧账号名字. 旧账号为普通账号，可能未绑定 或快速登录获得并绑定
	 * 
	 * @return JSONObject - 服务器返回的数据
	 */
	public JSONObject bindingAccount(String username, String password,
			String email, String oldUserName) {
		PropertiesUtils properties = new PropertiesUtils();
		String methodPath = properties.getProperties(context,
				"binding_account_url");
		methodPath = hostStr + methodPath;
		HashMap<String, Object> postData = new HashMap<String, Object>();
		HashMap<String, Object> map = addCommon(context);
		postData.putAll(map);

		postData.put("username", username);
		postData.put("password", password);
		// Sends the same fields as bindingQuickLoginData plus email.
		postData.put("email", email);
		postData.put("oldusername", oldUserName);

		postData.put("sign", Signature.parse(
				context, postData));

		String jsonStr;

		try {
			InputStream inputStream = HttpUtils.postByHttpClient(context,
					"bindingAccount", methodPath, postData);

			jsonStr = WebUtil.read(inputStream);
			Print.out("bindingAccount=="+jsonStr);
			return new JSONObject(jsonStr);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 请求服务器参数配置
	 * 
	 * @return
	 */
	public String getSdkRuntimeConf() {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		PropertiesUtils properties = new PropertiesUtils();

		String methodPath = properties.getProperties(context,
				"getSdkRuntimeConf_url");
		methodPath = hostStr + methodPath;

		HashMap<String, Object> postData = new HashMap<String, Object>();
		HashMap<String, Object> map = addCommon(context);

		postData.putAll(map);

		postData.put("sign", Signature.parse(
				context, postData));

		// Returns the raw reply text for parseCof, or null when the device is offline or when
		// posting or reading fails.
		String jsonStr = null;

		try {
			InputStream inputStream = HttpUtils.postByHttpClient(context,
					"getSdkRuntimeConf", methodPath, postData);

			jsonStr = WebUtil.read(inputStream);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonStr;

	}

	/**
	 * 解析参数配置
	 * 
	 * @param str
	 */
	public void parseCof(String str) {
		// A null or empty input leaves the cof file untouched.
		if (str == null || str.equals("")) {
			return;
		} else {
			SharedPreferences sp = context.getSharedPreferences("cof",
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			try {
				JSONObject jsonObject = new JSONObject(str);
				// A missing data key throws here. The catch logs it, and the finally commit then
				// writes nothing, because no put has happened yet.
				JSONObject data = new JSONObject(jsonObject.getString("data"));
				String session_id = data.optString("session_id");
				// An empty session_id keeps the previously saved one.
				if (!session_id.equals(""))
					editor.putString("session_id", session_id);

				String logger = data.optString("logger");
				// Only the exact text "1" enables logging. Anything else, including absence,
				// stores false and turns printing off.
				if ("1".equals(logger)) {
					editor.putBoolean("logger", true);
					Print.setIsAcceptPrint(true);
				} else {
					editor.putBoolean("logger", false);
					Print.setIsAcceptPrint(false);
				}

				String timestamp = data.optString("timestamp");
				// lag is the server time minus the device time in seconds; for example, server
				// 1000100 and device 1000000 give 100. A non-numeric value throws
				// NumberFormatException, and the finally still commits what was put before it.
				if (!timestamp.equals("") && !"null".equals(timestamp)) {

					Print.out("timestamp: "+timestamp);
					long time = Long.valueOf(timestamp);
					long date = System.currentTimeMillis() / 1000;
					long lag = time - date;
					Print.out("服务端时间：" + time);
					Print.out("本手机时间：" + date);
					Print.out("保存时差：" + lag);
					editor.putLong("lag", lag);

				}
				// payment and the site, contact and share fields are written on every call, as
				// empty strings when absent, replacing earlier values.
				editor.putString("payment", data.optString("payment"));
				String heartbeat_frequency = data
						.optString("heartbeat_frequency");
				// An absent heartbeat_frequency keeps the value saved earlier.
				if (!heartbeat_frequency.equals("")) {
					editor.putString("heartbeat_frequency",
							heartbeat_frequency);
				}

				editor.putString("fb_site", data.optString("fb_site"));
				editor.putString("agreement_site",
						data.optString("agreement_site"));
				editor.putString("service_qq", data.optString("service_qq"));
				editor.putString("service_email",
						data.optString("service_email"));
				editor.putString("official_site",
						data.optString("official_site"));
				editor.putString("service_tel", data.optString("service_tel"));
				editor.putString("setNotification",
						data.optString("setNotification"));
				editor.putString("setTitle", data.optString("setTitle"));
				editor.putString("setTitleUrl", data.optString("setTitleUrl"));
				editor.putString("setText", data.optString("setText"));
				editor.putString("setUrl", data.optString("setUrl"));
				
				//保存限额参数isration
				String isRation=data.optString("isration", "0");
				Print.out("isRation=="+isRation);
				// Stored as a boolean that is true only for "1", so the default "0" gives false.
				editor.putBoolean("isRation", "1".equals(isRation));
				
				//保存是否显示浮标
				editor.putString("visible_float", data.optString("visible_float"));
				
				
				//广告
				String str_push_adv = data.optString("push_adv");
				Print.out("str_push_adv=="+str_push_adv);
				// Each array element overwrites image and android_link, so only the last element's
				// values remain. An element that is not an object throws and ends the loop, while
				// earlier puts are still committed.
				if (str_push_adv != null && !"".equals(str_push_adv)) {
					org.json.JSONArray arry_push_adv = new org.json.JSONArray(
							str_push_adv);
					for (int i = 0; i < arry_push_adv.length(); i++) {
						JSONObject push_adv = arry_push_adv.getJSONObject(i);
						editor.putString("image", push_adv.optString("image"));
						editor.putString("android_link",
								push_adv.optString("android_link"));
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				// Committing in finally means a partial parse still saves everything put before
				// the failure.
				editor.commit();
			}
		}
	}

	/**
	 * 根据key获取配置参数
	 * 
	 * @param key
	 * @return
	 */
	public String getConfByKey(String key) {

		SharedPreferences sp = context.getSharedPreferences("cof",
				Context.MODE_PRIVATE);

		// Missing keys give an empty string. parseCof stores logger and isRation as booleans and
		// lag as a long; getString on those keys throws ClassCastException, so this method serves
		// only string-valued keys.
		return sp.getString(key, "");
	}

	public boolean isEmpty(String src) {
		// Returns true only for null or the empty string; whitespace counts as content.
		if (src == null || "".equals(src)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取充值记录
	 * 
	 * @return
	 * @throws Exception
	 */
	public ArrayList<HashMap<String, Object>> getDepositsRecord()
			throws Exception {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		// Errors while posting or parsing propagate. Only the offline case and empty replies or
		// data return null.
		String methodPath = properties.getProperties(context, "deposits_url");
		methodPath = hostStr + methodPath;
		HashMap<String, Object> params = addCommon(context);
		String username = getCurrentName(context);

		params.put("username", username);
		params.put(
				"sign",
				Signature.parse(context,
						params));

		InputStream inputStream = HttpUtils.postByHttpClient(context,
				"payRecord", methodPath, params);
		String jsonString = StreamUtils.read(inputStream);

		if (jsonString == null || jsonString.equals("")) {
			return null;
		}

		JSONObject json = new JSONObject(jsonString);
		// data is first read as text to detect the no-record cases. An empty array "[]", an absent
		// key or JSON null, which optString renders as "null", all return null rather than an
		// empty list.
		String dataObj = json.optString("data", "");
		if (dataObj.equals("[]") || dataObj.equals("") || "null".equals(dataObj)
				|| dataObj == null) {
			return null;
		}
		// Any other data that is not an array makes getJSONArray throw JSONException to the
		// caller.
		JSONArray dataJsonArr = json.getJSONArray("data");
		int length = dataJsonArr.length();
		JSONObject dataJson = null;
		for (int i = 0; i < length; i++) {
			dataJson = dataJsonArr.getJSONObject(i);

			// Server fields are renamed to deposit_record_* keys, with empty strings for missing
			// ones; paycode becomes the way. The list keeps the order of the server array.
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("deposit_record_game", dataJson.optString("game", ""));
			item.put("deposit_record_way", dataJson.optString("paycode", ""));
			item.put("deposit_record_gold", dataJson.optString("gold", ""));
			item.put("deposit_record_money", dataJson.optString("money", ""));
			item.put("deposit_record_time", dataJson.optString("time", ""));
			list.add(item);
			// list中添加 item对象

		}

		return list;

	}

	/**
	 * 监听用户常用网络请求操作报错的接口
	 * 
	 * @param errorBean
	 * @return
	 */
	public String networkerror(NetworkError errorBean) {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		PropertiesUtils properties = new PropertiesUtils();

		String methodPath = properties.getProperties(context,
				"networkerror_url");
		methodPath = hostStr + methodPath;

		// The four errorBean fields go out as time, action, code and status beside the common
		// fields. The raw reply text is returned, or null when offline or on failure.
		HashMap<String, Object> postData = new HashMap<String, Object>();
		HashMap<String, Object> map = addCommon(context);

		postData.putAll(map);
		postData.put("time", errorBean.ntime);
		postData.put("action", errorBean.naction);
		postData.put("code", errorBean.ncode);
		postData.put("status", errorBean.nstatus);

		postData.put("sign", Signature.parse(
				context, postData));

		String jsonStr = null;

		try {
			InputStream inputStream = HttpUtils.postByHttpClient(context,
					"catchNetworkError", methodPath, postData);
			jsonStr = WebUtil.read(inputStream);
			Print.out("networkerror=="+(jsonStr != null?jsonStr:"null"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonStr;

	}

	/**
	 * 获取忘记密码的验证码
	 * 
	 * @return
	 */
	public JSONObject findPassword(String userName, String phoneNum) {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;
		// A null or empty phone number skips the request and returns null. Otherwise the phone
		// goes to the same path as forgetPassword under callnumber, and only the post and parse
		// are inside the try.
		if (!isEmpty(phoneNum)) {
			// 获得请求地址
			String methodPath = properties.getProperties(context,
					"forget_password_url");
			methodPath = hostStr + methodPath;

			HashMap<String, Object> params = addCommon(context);
			params.put("callnumber", phoneNum);
			params.put("username", userName);

			params.put(
					"sign",
					Signature.parse(context,
							params));

			try {
				is = HttpUtils.postByHttpClient(context, "findPasswordError", methodPath, params);
				String str = StreamUtils.read(is);
				jsonObject = new JSONObject(str);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return jsonObject;

	}

	/**
	 * 验证码获取
	 * 
	 * @return
	 */
	public JSONObject getSmsCode(String phoneNum) throws Exception {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;
		// A null or empty phone number returns null without a request; otherwise post and parse
		// errors propagate. The username sent is the saved current name, not a parameter.
		if (!isEmpty(phoneNum)) {
			// 获得请求地址
			String methodPath = properties.getProperties(context,
					"get_sms_code_url");
			methodPath = hostStr + methodPath;

			HashMap<String, Object> params = addCommon(context);
			params.put("phoneNum", phoneNum);
			params.put("username", getCurrentName(context));

			params.put(
					"sign",
					Signature.parse(context,
							params));

			is = HttpUtils.postByHttpClient(context, "getSmsCodeError", methodPath, params);
			String str = StreamUtils.read(is);
			jsonObject = new JSONObject(str);

		}
		return jsonObject;

	}

	/**
	 * 注册验证码获取
	 * 
	 * @return
	 */
	public JSONObject getSmsCodeForRegister(String phoneNum) throws Exception {

		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
			return null;
		}

		JSONObject jsonObject = null;
		InputStream is = null;
		// Sends exactly the fields, path and action label that getSmsCode sends, so the two
		// produce the same request.
		if (!isEmpty(phoneNum)) {
			// 获得请求地址
			String methodPath = properties.getProperties(context,
					"get_sms_code_url");
			methodPath = hostStr + methodPath;

			HashMap<String, Object> params = addCommon(context);
			params.put("phoneNum", phoneNum);
			params.put("username", getCurrentName(context));

			params.put(
					"sign",
					Signature.parse(context,
							params));

			is = HttpUtils.postByHttpClient(context, "getSmsCodeError", methodPath, params);
			String str = StreamUtils.read(is);
			jsonObject = new JSONObject(str);

		}
		return jsonObject;

	}

	/**
	 * 验证码验证接口（重置密码）reset
	 * 
	 * @param phone
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public JSONObject valSmsCode(String phone, String code) throws Exception {

		// 获得请求地址
		String methodPath = properties
				.getProperties(context, "val_sms_code_url");
		// There is no connectivity check and failures propagate. The username sent is the saved
		// current name.
		methodPath = hostStr + methodPath;

		HashMap<String, Object> params = addCommon(context);
		// 验证码校验
		params.put("phoneNum", phone);
		params.put("veriCode", code);
		params.put("username", getCurrentName(context));
		params.put("sign", Signature.parse(context,
				params));

		// 请求该接口
		InputStream is = HttpUtils.postByHttpClient(context, "valSmsCode", methodPath, params);
		String str = StreamUtils.read(is);
		return new JSONObject(str);

	}

	/**
	 * 验证码验证接口（注册）
	 * 
	 * @param phone
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public JSONObject valSmsCodeForRegister(String phone, String code)
			throws Exception {

		// 获得请求地址
		String methodPath = properties
				.getProperties(context, "val_sms_code_url");
		methodPath = hostStr + methodPath;

		HashMap<String, Object> params = addCommon(context);
		// 验证码校验
		params.put("phoneNum", phone);
		params.put("veriCode", code);
		// Unlike valSmsCode, the phone number itself is sent as username; both use the same path
		// and action label.
		params.put("username", phone);

		params.put(
				"sign",
				Signature.parse(context,
						params));

		// 请求该接口
		InputStream is = HttpUtils.postByHttpClient(context, "valSmsCode", methodPath, params);
		String str = StreamUtils.read(is);
		return new JSONObject(str);

	}

	public void submitShareSuccess(String alias) {
		String methodPath = properties.getProperties(context,
				"share_record_url");
		methodPath = hostStr + methodPath;

		// Runs on the calling thread and ignores the reply. Only the post is inside the try, and a
		// post failure is only logged.
		HashMap<String, Object> params = addCommon(context);

		params.put("alias", alias);
		params.put("username", getCurrentName(context));

		params.put(
				"sign",
				Signature.parse(context,
						params));

		try {
			HttpUtils.postByHttpClient(context, "SubmitShareSuccess", methodPath, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * rank接口
	 * 
	 * @throws Exception
	 */
	public static void setRank(final Context context, final String rank)
			throws Exception {

		// The request runs on a new thread, so the caller returns at once. Errors are caught
		// inside run and never reach the caller.
		new Thread() {
			@Override
			public void run() {
				try {

					PropertiesUtils properties = new PropertiesUtils();
					String methodPath = properties.getProperties(context,
							"rank_url");
					// Uses the static hostStr and, through addCommon, the static appInfo, and a
					// constructor is the only writer of either.
					methodPath = hostStr + methodPath;

					HashMap<String, Object> params = addCommon(context);

					params.put("rank", rank);
					params.put("username", getCurrentName(context));

					params.put(
							"sign",
							Signature.parse(
									context, params));

					HttpUtils.postByHttpClient(context, "submitRank", methodPath, params);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("submitRank异常");
				}
			}
		}.start();

	}

	/**
	 * 第三方登录
	 * 
	 * @param openid
	 * @param openinfo
	 * @param type
	 */
	public JSONObject openLogin(String openid, String openinfo, String type) {

		// Differs from the five-argument openLogin in its path key, its field names and a
		// caller-chosen type. It has no connectivity check, and a failed post or parse returns
		// null.
		String methodPath = properties.getProperties(context, "openLogin_url");
		methodPath = hostStr + methodPath;
		System.out.println("openLogin---url---:" + methodPath);

		HashMap<String, Object> params = addCommon(context);
		params.put("openid", openid);
		params.put("openinfo", openinfo);
		params.put("type", type);
		params.put("sign", Signature.parse(context,
				params));

		try {
			InputStream is = HttpUtils.postByHttpClient(context, "openLogin", methodPath, params);
			String str = StreamUtils.read(is);
			return new JSONObject(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
