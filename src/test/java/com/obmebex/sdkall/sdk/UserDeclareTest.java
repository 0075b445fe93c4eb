/*
 * Tests how UserDeclare keeps the logged-in user as a cached User object plus settings files.
 * saveUserToSP and the server and role setters write only while a cached user is set. Once the
 * cache is cleared, getUser rebuilds the user from the stored values, and clearUser removes those
 * values.
 */
package com.obmebex.sdkall.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmebex.sdkall.sdk.entity.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDeclareTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final String json = "{\"code\":0,\"data\":{\"userid\":\"7\",\"username\":\"jone01\","
			+ "\"accesstoken\":\"t1\"}}";

	@After
	public void tearDown() {
		// Clears the static cached user so the next test starts without one.
		UserDeclare.setUser(null);
	}

	@Test
	public void theStoredUserComesBackWithServerAndRole() throws Exception {
		User user = new User();
		UserDeclare.setUser(user);
		// The sample reply holds userid, username and accesstoken under "data".
		UserDeclare.saveUserToSP(ctx, new JSONObject(json));
		UserDeclare.setServerid(ctx, "S1");
		UserDeclare.setRoleID(ctx, "r1");
		UserDeclare.setRole(ctx, "jone");
		// The setters write the settings and update the cached user.
		assertEquals("S1", UserDeclare.getUser(ctx).getServerid());

		// Drops the cache so that the next getUser must read the stored values.
		UserDeclare.setUser(null);
		User loaded = UserDeclare.getUser(ctx);
		assertEquals("jone01", loaded.getUsername());
		assertEquals("t1", loaded.getAccesstoken());
		assertEquals("S1", loaded.getServerid());
		assertEquals("r1", loaded.getRoleid());
		assertEquals("jone", loaded.getRolename());
		assertTrue(UserDeclare.isLogin(ctx));

		// After clearUser nothing is left to rebuild from, so getUser returns null and isLogin
		// returns false.
		UserDeclare.clearUser(ctx);
		assertNull(UserDeclare.getUser(ctx));
		assertFalse(UserDeclare.isLogin(ctx));
	}

	@Test
	public void nothingIsStoredWithoutAUser() throws Exception {
		UserDeclare.saveUserToSP(ctx, new JSONObject(json));
		UserDeclare.setServerid(ctx, "S1");
		assertNull(UserDeclare.getUser(ctx));
		// Reads the server id file directly to show that, with no cached user, the setter wrote
		// nothing.
		assertEquals("", ctx.getSharedPreferences("serverid", 0).getString("serverid", ""));
	}
}
