/*
 * STAND-IN for the remote servers the app posts to: the channel SDK's account and billing server
 * (every *_url path of assets/sdk_config.properties, as UserManager and BillingManager call them)
 * and, through AggregatorHandlers, the aggregator's server. Not part of the app.
 *
 * One HTTP server on the JDK's com.sun.net.httpserver, bound to the loopback address only, on the
 * port of the app's own string resource domain_host. Plain, but every answer is computed from what
 * was sent: accounts are kept in memory; register stores one; quick register makes a fresh account
 * name and password; login checks the MD5 of the password the account was registered with; auto
 * login checks the token the last login issued; each request's "sign" is checked against the
 * app_key. Billing answers unpaid unless a test's own call to setPaid(true) says otherwise.
 */
package server;

import android.content.Context;

import com.obmebex.sdkall.sdk.http.RHelper;
import com.obmebex.sdkall.sdk.http.StreamUtils;
import com.obmebex.sdkall.utils.MD5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
	/** The app's settings file in its assets. */
	private static final String CONFIG_FILE = "sdk_config.properties";
	/**
	 * Where the running HttpServer is also kept, so that a copy of this class from another class
	 * loader in the same JVM (a second Robolectric sandbox) can stop it and take the port.
	 */
	private static final String RUNNING_KEY = "server.StandInServer.http";

	public static final int OK = 0;
	public static final int FAIL = 1;

	private static StandInServer running;
	private static volatile boolean paid;

	private final HttpServer http;
	private final String host;
	private final Properties config;

	// In-memory state; every access holds the server's lock.
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, List<JSONObject>> deposits = new HashMap<String, List<JSONObject>>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<JSONObject> networkErrors = new ArrayList<JSONObject>();
	private final Map<String, Integer> shares = new HashMap<String, Integer>();
	private int nextId = 100001;

	private static class Account {
		String userid, username, password, phone = "", openuid = "";
		String accesstoken = "", logintime = "", sign = "";
		boolean oauth;
	}

	/**
	 * Starts the server on the port of the app's domain_host, with the paths of the app's settings
	 * file. Later calls return the same server, unless a copy of this class in another class
	 * loader has taken the port since; then this one is started again, with empty state.
	 */
	public static synchronized StandInServer start(Context ctx) {
		// Kept while it is still the JVM's running server (see RUNNING_KEY).
		if (running != null && System.getProperties().get(RUNNING_KEY) == running.http) {
			return running;
		}
		String host = ctx.getString(RHelper.getStringResIDByName(ctx, "domain_host"));
		Properties config = new Properties();
		try {
			InputStream is = ctx.getAssets().open(CONFIG_FILE);
			config.load(is);
			is.close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
		}
		running = new StandInServer(host, config);
		return running;
	}

	/** Tests only: billing answers paid while true. Unpaid by default. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private StandInServer(String host, Properties config) {
		this.host = host;
		this.config = config;
		int port = URI.create(host).getPort();
		Object old = System.getProperties().get(RUNNING_KEY);
		if (old instanceof HttpServer) {
			((HttpServer) old).stop(0);
		}
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on " + host, e);
		}
		http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}
		}));
		for (final String key : config.stringPropertyNames()) {
			if (key.endsWith("_url")) {
				handle(config.getProperty(key), new HttpHandler() {

					@Override
					public void handle(HttpExchange ex) throws IOException {
						Map<String, String> p = params(ex);
						JSONObject json;
						if (!sign(p).equals(p.get("sign"))) {
							json = result(FAIL, "签名错误", null);
						} else {
							json = channelAnswer(key, p);
						}
						answer(ex, json);
					}
				});
			}
		}
		// ---- The aggregator's paths (stubs/server/AggregatorHandlers.java) are registered here:
		AggregatorHandlers.register(this);
		// ---- end of the aggregator's paths.
		http.start();
		System.getProperties().put(RUNNING_KEY, http);
	}

	/**
	 * Serves exactly this path (other paths under it answer 404).
	 */
	public void handle(final String path, final HttpHandler handler) {
		http.createContext(path, new HttpHandler() {

			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					if (!ex.getRequestURI().getPath().equals(path)) {
						ex.sendResponseHeaders(404, -1);
						return;
					}
					handler.handle(ex);
				} catch (RuntimeException e) {
					e.printStackTrace();
					ex.sendResponseHeaders(500, -1);
				} finally {
					ex.close();
				}
			}
		});
	}

	/** The server's address, as the app's domain_host names it. */
	public String host() {
		return host;
	}

	/**
	 * True when the account with this userid was last issued this sign by a login.
	 */
	public synchronized boolean isIssued(String userid, String sign) {
		for (Account a : accounts.values()) {
			if (a.userid.equals(userid)) {
				return !a.sign.equals("") && a.sign.equals(sign);
			}
		}
		return false;
	}

	/**
	 * The query and the url-encoded form body of a request, as one map.
	 */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), map);
		parseForm(StreamUtils.read(ex.getRequestBody()), map);
		return map;
	}

	private static void parseForm(String form, Map<String, String> map) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Writes the JSON as a 200 answer. */
	public static void answer(HttpExchange ex, JSONObject json) throws IOException {
		send(ex, "application/json; charset=UTF-8", json.toString());
	}

	/** Writes the text as a 200 answer of the given content type. */
	public static void send(HttpExchange ex, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** {"code":…, "message":…, "data":…}; data is left out when null. */
	public static JSONObject result(int code, String message, Object data) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("message", message);
			if (data != null) {
				json.put("data", data);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5(String text) {
		return MD5Utils.stringToMD5(text);
	}

	/** The sign the channel SDK computes: its fields in key order, then the app_key. */
	private String sign(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
			if (!e.getKey().equals("sign")) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		return md5(sb.append("key=").append(config.getProperty("app_key")).toString());
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String get(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	// ------------------------------------------------------------------ the channel SDK's paths

	private synchronized JSONObject channelAnswer(String key, Map<String, String> p) {
		try {
			String username = get(p, "username");
			Account a = accounts.get(username);
			switch (key) {
			case "register_url":
				if (username.isEmpty() || get(p, "password").isEmpty()) {
					return result(FAIL, "帐号和密码不能为空", null);
				}
				if (a != null) {
					return result(FAIL, "帐号已存在", null);
				}
				a = create(username, get(p, "password"));
				return result(OK, "注册成功", userData(issue(a), p));
			case "register_quick_url": {
				String name;
				do {
					name = "xx" + nextId++;
				} while (accounts.containsKey(name));
				a = create(name, md5(name + System.nanoTime()).substring(0, 8));
				return result(OK, "注册成功", userData(issue(a), p));
			}
			case "login_url":
				if (a == null) {
					return result(FAIL, "帐号不存在", null);
				}
				if (!md5(a.password).equals(get(p, "password"))) {
					return result(FAIL, "密码错误", null);
				}
				return result(OK, "登录成功", userData(issue(a), p));
			case "login_auto_url":
				if (a == null || a.accesstoken.isEmpty() || !a.accesstoken.equals(get(p, "accesstoken"))
						|| !a.logintime.equals(get(p, "timestamp"))) {
					return result(FAIL, "登录已失效，请重新登录", null);
				}
				return result(OK, "登录成功", userData(a, p));
			case "openid_url":
				return openLogin(get(p, "openidchannel"), get(p, "openuid"), p);
			case "openLogin_url":
				return openLogin(get(p, "type"), get(p, "openid"), p);
			case "change_password_url":
				if (a == null || !a.password.equals(get(p, "password"))) {
					return result(FAIL, "帐号或原密码错误", null);
				}
				if (get(p, "newpassword").isEmpty()) {
					return result(FAIL, "新密码不能为空", null);
				}
				a.password = get(p, "newpassword");
				return result(OK, "密码修改成功", null);
			case "forget_password_url":
				if (a == null) {
					return result(FAIL, "帐号不存在", null);
				}
				if (a.phone.isEmpty() || !a.phone.equals(get(p, "callnumber"))) {
					return result(FAIL, "手机号与帐号绑定的不一致", null);
				}
				return result(OK, "密码已发送至 " + a.phone, null);
			case "ignore_change_url":
				return a == null ? result(FAIL, "帐号不存在", null) : result(OK, "已忽略修改密码", null);
			case "bindingCheck_url":
				if (a != null) {
					return result(FAIL, "帐号已存在", null);
				}
				return get(p, "password").isEmpty() ? result(FAIL, "密码不能为空", null)
						: result(OK, "可以绑定", null);
			case "binding_account_url": {
				Account old = accounts.get(get(p, "oldusername"));
				if (old == null) {
					return result(FAIL, "原帐号不存在", null);
				}
				if (a != null && a != old) {
					return result(FAIL, "帐号已存在", null);
				}
				if (username.isEmpty() || get(p, "password").isEmpty()) {
					return result(FAIL, "帐号和密码不能为空", null);
				}
				accounts.remove(old.username);
				old.username = username;
				old.password = get(p, "password");
				accounts.put(username, old);
				return result(OK, "绑定成功", userData(issue(old), p));
			}
			case "get_sms_code_url": {
				String phone = get(p, "phoneNum");
				if (!phone.matches("1\\d{10}")) {
					return result(FAIL, "手机号不正确", null);
				}
				String code = String.valueOf(100000 + Math.floorMod(md5(phone + System.nanoTime()).hashCode(), 900000));
				smsCodes.put(phone, code);
				return result(OK, "验证码已发送（测试验证码 " + code + "）", null);
			}
			case "val_sms_code_url": {
				String phone = get(p, "phoneNum");
				String code = smsCodes.get(phone);
				if (code == null || !code.equals(get(p, "veriCode"))) {
					return result(FAIL, "验证码错误", null);
				}
				smsCodes.remove(phone);
				if (a != null) {
					a.phone = phone;
				}
				return result(OK, "验证成功", null);
			}
			case "getSdkRuntimeConf_url":
				return result(OK, "", conf(p));
			case "networkerror_url": {
				JSONObject e = new JSONObject();
				e.put("time", get(p, "time")).put("action", get(p, "action"))
						.put("code", get(p, "code")).put("status", get(p, "status"));
				networkErrors.add(e);
				return result(OK, "已记录", new JSONObject().put("count", networkErrors.size()));
			}
			case "share_record_url": {
				Integer n = shares.get(username);
				shares.put(username, n == null ? 1 : n + 1);
				return result(OK, "已记录", new JSONObject().put("alias", get(p, "alias"))
						.put("count", shares.get(username)));
			}
			case "rank_url":
				return result(OK, "已记录", new JSONObject().put("rank", get(p, "rank")));
			case "deposits_url": {
				List<JSONObject> list = deposits.get(username);
				return result(OK, "", list == null ? new JSONArray() : new JSONArray(list));
			}
			case "deposit_url":
				return deposit(p);
			case "billing_url":
			case "submit_google_order_url":
				return confirm(p);
			default:
				return result(FAIL, "未知接口 " + key, null);
			}
		} catch (JSONException e) {
			return result(FAIL, "参数错误：" + e.getMessage(), null);
		}
	}

	private Account create(String username, String password) {
		Account a = new Account();
		a.userid = String.valueOf(nextId++);
		a.username = username;
		a.password = password;
		accounts.put(username, a);
		return a;
	}

	/** A login: a new time, token and sign, which auto login and the token check then expect. */
	private Account issue(Account a) {
		a.logintime = now();
		a.accesstoken = md5(a.username + ":" + a.logintime + ":" + System.nanoTime());
		a.sign = md5(a.userid + a.username + a.logintime + a.accesstoken + config.getProperty("app_key"));
		return a;
	}

	private JSONObject openLogin(String channel, String openuid, Map<String, String> p) {
		if (channel.isEmpty() || openuid.isEmpty()) {
			return result(FAIL, "第三方帐号信息不全", null);
		}
		String name = channel + "_" + openuid;
		Account a = accounts.get(name);
		if (a == null) {
			a = create(name, md5(name + System.nanoTime()).substring(0, 8));
			a.openuid = openuid;
			a.oauth = true;
		}
		return result(OK, "登录成功", userData(issue(a), p));
	}

	private JSONObject userData(Account a, Map<String, String> p) {
		JSONObject data = new JSONObject();
		try {
			data.put("userid", a.userid).put("username", a.username).put("password", a.password)
					.put("accesstoken", a.accesstoken).put("logintime", a.logintime)
					.put("sign", a.sign).put("nickname", a.username).put("sex", "0")
					.put("openuid", a.openuid).put("game", get(p, "game"))
					.put("channel", get(p, "channel")).put("account_status", 1)
					.put("bind_phone", a.phone.isEmpty() ? "0" : a.phone)
					.put("is_bind", a.phone.isEmpty() ? "0" : "1").put("isOauth", a.oauth);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return data;
	}

	/** Runtime settings: a session id for the phone, the server time and the pay channels. */
	private JSONObject conf(Map<String, String> p) throws JSONException {
		JSONArray payment = new JSONArray();
		String[][] channels = { { "13", "支付宝", "支付宝快捷支付" }, { "15", "银联", "银行卡支付" },
				{ "14", "财付通", "财付通支付" } };
		for (String[] c : channels) {
			payment.put(new JSONObject().put("a", Integer.parseInt(c[0])).put("b", 1).put("c", c[1])
					.put("d", c[2]).put("e", host + "/sdk/pay/notify").put("f", "6,30,68,128")
					.put("g", "").put("i", "0"));
		}
		return new JSONObject().put("session_id", md5(get(p, "phoneid") + get(p, "timestamp")))
				.put("logger", "1").put("timestamp", now()).put("payment", payment)
				.put("heartbeat_frequency", "60").put("agreement_site", "")
				.put("service_qq", "").put("service_email", "").put("official_site", "")
				.put("service_tel", "").put("isration", "0").put("visible_float", "0");
	}

	/** A deposit: an order id for it, paid only while setPaid(true). */
	private JSONObject deposit(Map<String, String> p) throws JSONException {
		double amount;
		try {
			amount = Double.parseDouble(get(p, "amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return result(FAIL, "充值金额不正确", null);
		}
		if (get(p, "server").isEmpty() || get(p, "role").isEmpty()) {
			return result(FAIL, "缺少区服或角色", null);
		}
		String orderid = "D" + now() + (nextId++);
		if (paid) {
			record(get(p, "username"), get(p, "game"), get(p, "payment"), amount * 10, get(p, "amount"));
		}
		return result(OK, paid ? "支付成功" : "未支付", new JSONObject().put("orderid", orderid)
				.put("status", paid ? 1 : 0).put("amount", get(p, "amount")));
	}

	/** An order confirm: the order_data's oid, paid only while setPaid(true). */
	private JSONObject confirm(Map<String, String> p) throws JSONException {
		JSONObject order = new JSONObject(get(p, "order_data"));
		String oid = order.optString("oid");
		if (oid.isEmpty() || oid.equals("null")) {
			return result(FAIL, "订单号为空", null);
		}
		if (paid) {
			record(get(p, "username"), get(p, "game"), "billing", order.optDouble("gold", 0),
					order.optString("amount"));
		}
		return result(OK, paid ? "支付成功" : "未支付", new JSONObject().put("oid", oid)
				.put("status", paid ? 1 : 0));
	}

	private void record(String username, String game, String paycode, double gold, String money)
			throws JSONException {
		List<JSONObject> list = deposits.get(username);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			deposits.put(username, list);
		}
		list.add(new JSONObject().put("game", game).put("paycode", paycode)
				.put("gold", String.valueOf((long) gold)).put("money", money).put("time", now()));
	}
}
