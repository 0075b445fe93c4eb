/*
 * Tests the network-error log table: adding twelve errors keeps ten, rows can be deleted one at a
 * time or all at once, and a failed HTTP post writes a row with its action and status code.
 */
package com.obmebex.sdkall.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obmebex.sdkall.sdk.entity.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DBManager_NetworkErrorTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void keepsAtMostTenAndDeletes() throws Exception {
		DBManager_NetworkError db = new DBManager_NetworkError(ctx);
		// An empty table gives null, not an empty list.
		assertNull(db.queryNetworkErrors());
		for (int i = 0; i < 12; i++) {
			NetworkError e = new NetworkError();
			e.ntime = "t" + i;
			e.naction = "login";
			e.ncode = "500";
			e.nstatus = "s" + i;
			db.add(e);
		}
		ArrayList<NetworkError> all = db.queryNetworkErrors();
		assertEquals(10, all.size());
		// The tenth row read back is the one added as t9.
		assertEquals("t9", all.get(9).ntime);
		assertEquals(1, db.deleteById(all.get(0).nid));
		// Deleting an id that is already gone affects 0 rows.
		assertEquals(0, db.deleteById(all.get(0).nid));
		// deleteAll returns the count of the nine rows left.
		assertEquals(9, db.deleteAll());
		assertNull(db.queryNetworkErrors());
		db.closeDB();
	}

	@Test
	public void aFailedPostLeavesARecord() {
		StandInServer.start(ctx);
		// The host comes from the domain_host string resource, and StandInServer answers this path
		// with 404.
		String url = ctx.getString(RHelper.getStringResIDByName(ctx, "domain_host")) + "/no/such/path";
		assertNull(HttpUtils.postByHttpClient(ctx, "login", url, new HashMap<String, Object>()));

		// The first row is the one this post wrote, carrying the action passed in and the status
		// code.
		NetworkError e = new DBManager_NetworkError(ctx).queryNetworkErrors().get(0);
		assertEquals("login", e.naction);
		assertEquals("404", e.ncode);
	}
}
