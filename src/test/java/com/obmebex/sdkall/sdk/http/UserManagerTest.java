/*
 * Tests UserManager against StandInServer, which setUp starts on the application context. The
 * cases are register and login with right and wrong passwords, quick login followed by login and
 * auto-login, and accounts saved to preferences and read back. Config parsing is checked for
 * storing the server time lag that shifts request timestamps. With no network, a request gives
 * null and posts a toast.
 */
package com.obmebex.sdkall.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.obmebex.sdkall.sdk.entity.User;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		StandInServer.start(ctx);
	}

	private static String fresh() {
		return "u" + System.nanoTime();
	}

	@Test
	public void registerThenLoginChecksThePassword() throws Exception {
		// The Handler constructor alone must give the server address (as LoginActivityImpl uses it).
		Field host = UserManager.class.getDeclaredField("hostStr");
		host.setAccessible(true);
		host.set(null, "");
		UserManager um = new UserManager(ctx, new Handler(Looper.getMainLooper()));
		String name = fresh();
		// register returns the server JSON, where code 0 marks success.
		assertEquals(0, um.register(name, "secret12").getInt("code"));

		User user = um.parseJSON(um.login(name, "secret12"));
		assertEquals(0, user.getCode());
		assertEquals(name, user.getUsername());
		assertFalse(user.getUserid().isEmpty());
		assertFalse(user.getAccesstoken().isEmpty());

		// A wrong password gives a non-zero code and no username.
		User wrong = um.parseJSON(um.login(name, "secret13"));
		assertNotEquals(0, wrong.getCode());
		assertNull(wrong.getUsername());
	}

	@Test
	public void quickLoginGivesAFreshAccountThatLogsInAndAutoLogsIn() {
		UserManager um = new UserManager(ctx);
		// quickLogin creates an account whose generated name and password parseJSON exposes for
		// the login below.
		User first = um.parseJSON(um.quickLogin());

		User login = um.parseJSON(um.login(first.getUsername(), first.getPassword()));
		assertEquals(0, login.getCode());
		assertEquals(first.getUserid(), login.getUserid());
		assertEquals(0, um.parseJSON(um.autoLogin(login)).getCode());
	}

	@Test
	public void savedAccountsReadBack() throws Exception {
		UserManager um = new UserManager(ctx);
		String name = fresh();
		JSONObject json = um.register(name, "secret12");
		um.saveDataToXML(json, name);
		// An entry marked isOauth and a null JSON are also saved; only the registered account
		// shows among the saved names.
		um.saveDataToXML(new JSONObject("{\"code\":0,\"data\":{\"username\":\"fb\",\"isOauth\":true}}"), "fb");
		um.saveDataToXML(null, "none");

		assertTrue(um.getSavedUserNames().contains(name));
		assertFalse(um.getSavedUserNames().contains("fb"));
		assertFalse(um.getSavedUserNames().contains("none"));
		assertEquals(name, um.getUser(ctx, name).getUsername());
		assertNull(um.getUser(ctx, "nobody"));
	}

	@Test
	public void parseCofStoresTheSettingsAndTheTimeLag() throws Exception {
		UserManager um = new UserManager(ctx);
		// Server time is set 500 s ahead of the device, so the stored lag reads 500, or 499 if a
		// second boundary passes between the two clock reads.
		long serverTime = System.currentTimeMillis() / 1000 + 500;
		um.parseCof("{\"data\":{\"timestamp\":\"" + serverTime + "\",\"logger\":\"1\",\"isration\":\"1\","
				+ "\"payment\":[{\"a\":13}],\"session_id\":\"s1\"}}");
		assertEquals("s1", um.getConfByKey("session_id"));
		assertEquals(13, new org.json.JSONArray(um.getConfByKey("payment")).getJSONObject(0).getInt("a"));
		assertTrue(ctx.getSharedPreferences("cof", 0).getBoolean("isRation", false));

		long lag = WebUtil.getAPISystemTime(ctx);
		assertTrue(lag >= 499 && lag <= 500);
		// Every request's timestamp is moved by the lag.
		HashMap<String, Object> common = UserManager.addCommon(ctx);
		// With the 500 s lag, the common timestamp is at least serverTime minus one second.
		assertTrue(Long.parseLong((String) common.get("timestamp")) >= serverTime - 1);
		// The common map also carries pvc "1" and game "demo".
		assertEquals("1", common.get("pvc"));
		assertEquals("demo", common.get("game"));
	}

	@Test
	public void noNetworkGivesNullAndTheToast() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, login returns null; the toast is posted through the Handler, so
		// the looper is idled before it is checked.
		shadowOf(cm).setActiveNetworkInfo(null);
		UserManager um = new UserManager(ctx, new Handler(Looper.getMainLooper()));
		assertNull(um.login(fresh(), "secret12"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络出错", ShadowToast.getTextOfLatestToast());
	}
}
