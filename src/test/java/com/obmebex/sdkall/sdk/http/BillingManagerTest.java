/*
 * Tests BillingManager against StandInServer with the application context. The parts covered are
 * parsing an order string into an Order, submitting that order and reading the deposit record back
 * through UserManager, and the role checks that pay makes. setUp remembers a unique current user
 * name. tearDown resets the server's paid flag and the static user so later tests start from a
 * known state.
 */
package com.obmebex.sdkall.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.entity.Order;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.util.OtherManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
	private Context ctx;
	/**
	 * nanoTime gives each test instance an account name that no earlier run used.
	 */
	private final String name = "b" + System.nanoTime();

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		StandInServer.start(ctx);
		OtherManager.rememberCurrentUserName(ctx, name);
	}

	@After
	public void tearDown() {
		StandInServer.setPaid(false);
		UserDeclare.setUser(null);
	}

	@Test
	public void saveDataReadsTheNinePairsByPosition() {
		Order order = new Order();
		// Pairs are comma-separated key:value pairs read by position. The time value "12:30"
		// splits on its own colon, so only "12" is kept, and the empty gold value gives "".
		new BillingManager().saveData("oid:A1,time:12:30,user:u1,role:jone,game:g,server:S1,"
				+ "currency:CNY,amount:6,gold:", order);
		assertEquals("A1", order.getOid());
		assertEquals("12", order.getCreatTime());
		assertEquals("jone", order.getRole());
		assertEquals("S1", order.getServer());
		assertEquals("CNY", order.getCurrency());
		assertEquals("6", order.getAmount());
		assertEquals("", order.getGlod());
	}

	@Test
	public void submitPostsTheOrderData() throws Exception {
		// Paid, so the confirmed order shows in the deposit record of the current account.
		StandInServer.setPaid(true);
		Order order = new Order();
		BillingManager bm = new BillingManager();
		bm.saveData("oid:A7,time:1,user:u,role:r,game:g,server:S1,currency:CNY,amount:6,gold:60", order);
		// submit returns null here and copies the callback text into the order, while the current
		// name stays as set in setUp.
		assertNull(bm.submit(ctx, order, "cb"));
		assertEquals("cb", order.getCallbackInfo());
		assertEquals(name, UserManager.getCurrentName(ctx));

		ArrayList<HashMap<String, Object>> records = new UserManager(ctx).getDepositsRecord();
		// Exactly one record shows, with money and gold taken from the amount:6 and gold:60 pairs.
		assertEquals(1, records.size());
		assertEquals("6", records.get(0).get("deposit_record_money"));
		assertEquals("60", records.get(0).get("deposit_record_gold"));
		// A null order also gives null instead of throwing.
		assertNull(bm.submit(ctx, null, "cb"));
	}

	@Test
	public void payStopsAtTheFirstMissingRoleValue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		User user = new User();
		// pay reads the role values from the static user, so the same User object is edited for
		// each case.
		UserDeclare.setUser(user);
		// Each case leaves one value missing (an empty server id, an empty role id or a null role
		// name) and expects the matching toast.
		String[][] cases = { { "", "r1", "jone", "缺少ServerId" }, { "S1", "", "jone", "缺少RoleId" },
				{ "S1", "r1", null, "缺少角色名称" } };
		for (String[] c : cases) {
			user.setServerid(c[0]);
			user.setRoleid(c[1]);
			user.setRolename(c[2]);
			BillingManager.pay(activity, "desc", "6");
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
	}
}
