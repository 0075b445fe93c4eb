/*
 * Checks the entities' JSON handling. A Result survives buildJson followed by parseJson, compared
 * through toString. Each parseJson falls back to defaults for absent keys. Notice shows that a
 * missing key stops parsing partway, so fields after it keep their earlier values.
 */
package com.obmebex.sdkall.sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

	@Test
	public void roundTripsUnderTheirKeys() throws Exception {
		Result r = new Result();
		r.resultCode = 0;
		r.resultDescr = "ok";
		r.chargeDescr = "cd";
		Result r2 = new Result();
		r2.parseJson(r.buildJson());
		// toString stands in for field-by-field equality of the two results.
		assertEquals(r.toString(), r2.toString());
	}

	@Test
	public void defaultsForMissingKeys() throws Exception {
		Session s = new Session();
		s.parseJson(new JSONObject("{\"r\":1}"));
		assertEquals(0, s.userId);
		assertEquals("", s.userAccount);
		assertEquals("", s.gmUid);
		// productId is an Integer, so it is compared against a boxed 0.
		assertEquals(Integer.valueOf(0), s.productId);
		assertEquals(1, s.isShowBind);

		PayChannelList p = new PayChannelList();
		p.parseJson(new JSONObject("{\"a\":\"x\"}"));
		assertEquals(0, p.paymentId);
		assertEquals("", p.viewType);

		Notice n = new Notice();
		n.parseJson(new JSONObject("{\"a\":\"t\",\"b\":\"c\",\"d\":\"d\",\"f\":1}"));
		assertEquals(1, n.type);
		assertNull(n.timeLag);
		assertEquals(0, n.importance);
		// A missing "b" stops the parse: content and the fields after it keep their values.
		n.parseJson(new JSONObject("{\"a\":\"t2\",\"f\":5}"));
		assertEquals("t2", n.title);
		assertEquals("c", n.content);
		// noticeId stays 1 from the first parse and does not take the second object's "f":5, since
		// the parse stopped at the missing "b".
		assertEquals(1, n.noticeId);

		Result r = new Result();
		r.parseJson(new JSONObject("{}"));
		// An empty object leaves resultCode at 1 and resultDescr as the empty string.
		assertEquals(1, r.resultCode);
		assertEquals("", r.resultDescr);

		PayResult pr = new PayResult();
		pr.parseJson(new JSONObject("{\"a\":5,\"b\":\"o\"}"));
		// With this input, paymentId stays 0 and orderId stays null.
		assertEquals(0, pr.paymentId);
		assertNull(pr.orderId);
	}
}
