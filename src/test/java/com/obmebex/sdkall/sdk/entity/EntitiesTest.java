package com.obmebex.sdkall.sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

	@Test
	public void roundTripsUnderTheirKeys() throws Exception {
		Session s = new Session();
		s.userId = 7;
		s.userAccount = "jone01";
		s.money = 6.5;
		s.tokenId = "tk";
		s.gmUid = "g1";
		s.productId = 22;
		s.isEnableShareGame = 1;
		Session s2 = new Session();
		s2.parseJson(new JSONObject(s.buildJson().toString()));
		assertEquals(7, s2.userId);
		assertEquals("jone01", s2.userAccount);
		assertEquals(6.5, s2.money, 0);
		assertEquals("tk", s2.tokenId);
		assertEquals("g1", s2.gmUid);
		assertEquals(Integer.valueOf(22), s2.productId);
		assertEquals(1, s2.isEnableShareGame);

		PayChannelList p = new PayChannelList();
		p.paymentId = 13;
		p.paymentName = "支付宝";
		p.viewType = "2";
		JSONObject pj = p.buildJson();
		assertEquals("2", pj.getString("i"));
		assertFalse(pj.has("h"));
		PayChannelList p2 = new PayChannelList();
		p2.parseJson(pj);
		assertEquals(13, p2.paymentId);
		assertEquals("支付宝", p2.paymentName);

		Notice n = new Notice();
		n.title = "t";
		n.content = "c";
		n.type = 3;
		n.addTime = "d";
		n.timeLag = "e";
		n.noticeId = 9;
		n.importance = 2;
		Notice n2 = new Notice();
		n2.parseJson(n.buildJson());
		assertEquals(n.toString(), n2.toString());

		Result r = new Result();
		r.resultCode = 0;
		r.resultDescr = "ok";
		r.chargeDescr = "cd";
		Result r2 = new Result();
		r2.parseJson(r.buildJson());
		assertEquals(r.toString(), r2.toString());

		PayResult pr = new PayResult();
		pr.orderId = "o1";
		pr.isSandBox = 1;
		JSONObject prj = pr.buildJson();
		assertEquals(1, prj.getInt("f"));
		assertEquals("o1", prj.getString("b"));
		assertFalse(prj.has("e"));

		UserAction ua = new UserAction();
		ua.isCancelLogin = 1;
		ua.IsExitAdvert = 1;
		JSONObject uj = ua.buildJson();
		assertEquals(6, uj.length());
		assertEquals(1, uj.getInt("f"));
	}

	@Test
	public void defaultsForMissingKeys() throws Exception {
		Session s = new Session();
		s.parseJson(new JSONObject("{\"r\":1}"));
		assertEquals(0, s.userId);
		assertEquals("", s.userAccount);
		assertEquals("", s.gmUid);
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
		assertEquals(1, n.noticeId);

		Result r = new Result();
		r.parseJson(new JSONObject("{}"));
		assertEquals(1, r.resultCode);
		assertEquals("", r.resultDescr);

		PayResult pr = new PayResult();
		pr.parseJson(new JSONObject("{\"a\":5,\"b\":\"o\"}"));
		assertEquals(0, pr.paymentId);
		assertNull(pr.orderId);
	}
}
