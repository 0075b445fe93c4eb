/*
 * STAND-IN for the aggregator's server (com.obmebex.sdkall's QYManager and frame.AllMainRequest
 * post to it through frame.FrameHttp). Not part of the app. Registered on StandInServer; every
 * answer is computed from what was sent:
 *   /frame/privacy     the two consent links for the sent game
 *   /frame/page        the page behind such a link
 *   /frame/checktoken  15 with a sign and timestamp when the args' userid and Sign are the ones
 *                      the account part's last login issued; 16 with a message otherwise
 *   /frame/order       an order id made from the cpOrderId, the sent money and a notify URL
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AggregatorHandlers {
	/** Token accepted, as the frame's requests expect it. */
	private static final int TOKEN_OK = 15;
	private static final int TOKEN_FAIL = 16;
	/** The aggregator's own key for the sign it gives the game. */
	private static final String FRAME_KEY = "qy_frame_key";

	public static void register(final StandInServer server) {
		server.handle("/frame/privacy", new HttpHandler() {

			@Override
			public void handle(HttpExchange ex) throws IOException {
				String game = get(StandInServer.params(ex), "game");
				String base = server.host() + "/frame/page?game=" + URLEncoder.encode(game, "UTF-8");
				JSONObject json = new JSONObject();
				try {
					json.put("uaUrl", base + "&type=agreement").put("privacyUrl", base + "&type=privacy");
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				StandInServer.answer(ex, json);
			}
		});
		server.handle("/frame/page", new HttpHandler() {

			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = StandInServer.params(ex);
				String title = "privacy".equals(p.get("type")) ? "隐私政策" : "用户协议";
				String html = "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
						+ title + "</h1><p>" + escape(get(p, "game")) + "</p></body></html>";
				StandInServer.send(ex, "text/html; charset=UTF-8", html);
			}
		});
		server.handle("/frame/checktoken", new HttpHandler() {

			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = StandInServer.params(ex);
				JSONObject json;
				try {
					JSONObject args = new JSONObject(get(p, "args"));
					String userid = args.optString("userid");
					JSONObject data = new JSONObject().put("args", args);
					if (server.isIssued(userid, args.optString("Sign"))) {
						String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
						data.put("timestamp", timestamp).put("sign",
								StandInServer.md5(userid + get(p, "platformId") + timestamp + FRAME_KEY));
						json = StandInServer.result(TOKEN_OK, "验证成功", data);
					} else {
						json = StandInServer.result(TOKEN_FAIL, "登录验证失败，请重新登录", data);
					}
				} catch (JSONException e) {
					json = StandInServer.result(StandInServer.FAIL, "参数错误", null);
				}
				StandInServer.answer(ex, json);
			}
		});
		server.handle("/frame/order", new HttpHandler() {

			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = StandInServer.params(ex);
				double money;
				try {
					money = Double.parseDouble(get(p, "money"));
				} catch (NumberFormatException e) {
					money = 0;
				}
				JSONObject json;
				if (get(p, "cpOrderId").isEmpty()) {
					json = StandInServer.result(StandInServer.FAIL, "缺少订单号", null);
				} else if (money <= 0) {
					json = StandInServer.result(StandInServer.FAIL, "金额不正确", null);
				} else {
					try {
						json = StandInServer.result(StandInServer.OK, "下单成功", new JSONObject()
								.put("orderId", "QY" + get(p, "platformId") + get(p, "cpOrderId"))
								.put("money", money).put("notifyUrl", server.host() + "/frame/notify"));
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
				StandInServer.answer(ex, json);
			}
		});
	}

	private static String get(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
