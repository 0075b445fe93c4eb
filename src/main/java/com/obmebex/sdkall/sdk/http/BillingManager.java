/*
 * Builds signed form posts to the billing server and parses the plain-text data it works with.
 * Order confirmation, the two deposit paths and store-order submission all follow the same steps.
 * Each reads the settings with WebUtil.getProperties and forms the URL from the "domain_host"
 * string resource plus one property value. It merges UserManager.addCommon fields and the current
 * username into a HashMap and adds its own fields. Last it stores Constants.SIGN, which
 * Signature.parse computes from the map, and posts with HttpUtils.postByHttpClient. Exceptions are
 * caught and printed, so callers get null or an empty string instead of an exception.
 */
package com.obmebex.sdkall.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.entity.BillingResult;
import com.obmebex.sdkall.sdk.entity.Order;
import com.obmebex.sdkall.sdk.entity.PayResult;
import com.obmebex.sdkall.sdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BillingManager {

	
	/**
	 * Key into the settings Properties; its value is the path appended to the host for order
	 * confirmation.
	 */
	public static final String BILLING_URL = "billing_url";

	static String hostStr = "";
	

	
	/**
	 * Returns null at once for a null order; otherwise confirms the order with the server and
	 * returns the local payResult.
	 */
	public PayResult submit(Context context, Order order, String callbackInfo){

		if(order != null){
			
			PayResult payResult = null;
			try {
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				WebUtil webUtil = new WebUtil();
				Properties settingCon = webUtil
						.getProperties(context);
				// The host and the property value are joined with no separator, so whichever of
				// the two holds the slash decides the final URL.
				String url = context.getResources().getString(
						RHelper.getStringResIDByName(context,
								"domain_host"))
						+ settingCon.getProperty(BILLING_URL);
				
				
				// Must run before the orderData map is filled, since the callbackInfo entry below
				// reads it back from the order.
				order.setCallbackInfo(callbackInfo);
				
				
				// Common fields go in first, so any later put with the same key replaces the
				// common value.
				map.putAll(UserManager.addCommon(context));
				map.put(Constants.USERNAME, UserManager.getCurrentName(context));
				map.put(Constants.SIGNTRE, order.getSignature());
				map.put(Constants.SIGNTRUE_DATA, order.getSignedData());
	
				// Order fields go into a separate map that is serialized into the single
				// "order_data" string, so the signature covers them as one value.
				HashMap<String, Object> orderData = new HashMap<String, Object>();
				orderData.put(Constants.OID, order.getOid());
				orderData.put(Constants.ACTION, Constants.CALLBACK);
				// CREATETIME is the string "timestamp", the same as Constants.TIMESTAMP; it sits
				// in the nested map, so it cannot clash with an outer timestamp field.
				orderData.put(Constants.CREATETIME, order.getCreatTime());
				orderData.put(Constants.ROLE, order.getRole());
				orderData.put(Constants.SERVER, order.getServer());
				orderData.put(Constants.CURRENCY, order.getCurrency());
				orderData.put(Constants.AMOUNT, order.getAmount());
				orderData.put(Constants.GOLD, order.getGlod());
				orderData.put(Constants.AGENTORDER, order.getAgentOrder());
				orderData.put(Constants.AGENTMONEY, order.getAgentMoney());
				orderData.put(Constants.SKU, order.getSku());
				orderData.put(Constants.ITEMTYPE, order.getItemType());
				
				
				
				orderData.put(Constants.DESCRIPTION, order.getDescription());
				orderData.put(Constants.PAYTIME, order.getPayTime());
				orderData.put(Constants.CALLBACKINFO, order.getCallbackInfo());
				orderData.put(Constants.VERIFYKEY, order.getVerifykey());
				
				
				map.put("order_data",
						mapToJSON(orderData));
				
				// The sign is computed from every entry already in the map, so it has to be the
				// last field added; any later put would leave it out of the signature.
				map.put(Constants.SIGN, Signature.parse(context, map));
	
	
				InputStream response = HttpUtils.postByHttpClient(context, "billingOrderComfirm", url, map);
				if (response != null) {
	
					// The response is copied one byte at a time until read returns -1.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					int len;
					while ((len = response.read()) != -1) {
						stream.write(len);
					}
					stream.close();
				}else{
					Print.out("返回信息为空");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return payResult;
			
		}else{
			return null;
			
		}
	}
	
	/**
	 * Builds a flat JSON object in which every value is quoted through String.valueOf, so {oid=A1,
	 * amount=5} becomes {"oid":"A1","amount":"5"} and a null value becomes "null". Pairs come out
	 * in HashMap iteration order, not insertion order, and keys are not escaped. A null map
	 * returns null.
	 */
	private String mapToJSON(HashMap<String, Object> map){
		if(map == null) {
			return null;
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{");
		
		Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			String key = entry.getKey();
			// 转义引号和反斜杠，避免破坏JSON结构
			String value = String.valueOf(entry.getValue())
					.replace("\\", "\\\\").replace("\"", "\\\"");
			stringBuffer.append("\""+key+"\":\""+value+"\",");
		}
		// Drops the comma that follows the last pair.
		stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		stringBuffer.append("}");
		

		
		return stringBuffer.toString();
	}
	
	/**
	 * Expects at least nine comma-separated "name:value" segments, in the order oid, create time,
	 * user name, role, game, server, currency, amount, gold; fewer segments throw
	 * ArrayIndexOutOfBoundsException. Only the text between the first and second colon is kept, so
	 * "time:10:30" stores "10". A segment with no colon stores "". The raw segments are returned.
	 */
	public String[] saveData(String str, Order order) {
		String[] strings = str.split(",");

		String[] strings2 = strings[0].split(":");
		order.setOid(strings2.length > 1 ? strings2[1] : "");

		String[] strings3 = strings[1].split(":");
		order.setCreatTime(strings3.length > 1 ? strings3[1] : "");

		String[] strings4 = strings[2].split(":");
		order.setUserName(strings4.length > 1 ? strings4[1] : "");

		String[] strings5 = strings[3].split(":");
		order.setRole(strings5.length > 1 ? strings5[1] : "");

		String[] strings6 = strings[4].split(":");
		order.setGame(strings6.length > 1 ? strings6[1] : "");

		String[] strings7 = strings[5].split(":");
		order.setServer(strings7.length > 1 ? strings7[1] : "");

		String[] strings8 = strings[6].split(":");
		order.setCurrency(strings8.length > 1 ? strings8[1] : "");

		String[] strings9 = strings[7].split(":");
		order.setAmount(strings9.length > 1 ? strings9[1] : "");

		String[] strings10 = strings[8].split(":");
		order.setGlod(strings10.length > 1 ? strings10[1] : "");
		return strings;
	}

	/**
	 * 解析服务器返回的结果
	 */
	public BillingResult parseResult(String result) {
		return new BillingResult(result);
	}

	/**
	 * Delegates to payment with card type 0 and an empty card number and password.
	 */
	public String payByYinLian(Context context, int payType, int fee,
			String info) {
		return payment(context, payType, 0, fee, "", "", info);
	}

	public String payByCaiFuTong(Context context, int payType, int cardTypeNum,
			int fee, String cardNum, String cardPwd, String info) {
		return payment(context, payType, cardTypeNum, fee, cardNum, cardPwd,
				info);
	}

	/**
	 * Posts a deposit to the "deposit_url" endpoint, taking server, role name and role id from the
	 * stored user. Returns the response body read by StreamUtils.read, or null if any step throws.
	 */
	public String payment(Context context, int payType, int cardTypeNum,
			int fee, String cardNum, String cardPwd, String info) {
		InputStream response = null;
		String resultStr = null;
		try {

			HashMap<String, Object> map = new HashMap<String, Object>();
			WebUtil webUtil = new WebUtil();
			Properties settingCon = webUtil.getProperties(context);
			String url = context.getResources().getString(
					RHelper.getStringResIDByName(context, "domain_host"))
					+ settingCon.getProperty("deposit_url");

			map.putAll(UserManager.addCommon(context));
			map.put(Constants.USERNAME, UserManager.getCurrentName(context));
			map.put("payment", payType);
			map.put("payment_type", cardTypeNum);
			map.put(Constants.AMOUNT, fee);
			map.put(Constants.SERVER, UserDeclare.getUser(context).getServerid());
			map.put(Constants.ROLE, UserDeclare.getUser(context).getRolename());
			map.put("roleid", UserDeclare.getUser(context).getRoleid());

			// Card fields are packed into one string separated by '@': a fee of 100, card "123"
			// and password "x" give "100@123@x".
			String temp = fee + "@" + cardNum + "@" + cardPwd;
			map.put("card_info", temp);
			map.put("info", info);
			map.put("package_name", context.getPackageName());
			// 计算签名
			map.put(Constants.SIGN, Signature.parse(context, map));

			response = HttpUtils.postByHttpClient(context, "deposit_url", url, map);
			resultStr = StreamUtils.read(response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultStr;
	}

	/**
	 * Delegates to simplePay with card type 0 and empty card fields, so card_info carries only the
	 * fee.
	 */
	public String payModle(Context context, int payType, double fee,
			String description, String server, String role, String roleid) {
		return simplePay(context, payType, 0, fee, "", "", description, server,
				role, roleid);
	}

	/**
	 * 支付接口
	 */
	public String simplePay(Context context, int payType, int cardTypeNum,
			double fee, String cardNum, String cardPwd, String description,
			String server, String role, String roleid) {
		// Unlike payment, the caller supplies server, role and role id, and the fee is a double.
		InputStream response = null;
		String resultStr = null;
		try {

			HashMap<String, Object> map = new HashMap<String, Object>();

			WebUtil webUtil = new WebUtil();
			Properties settingCon = webUtil.getProperties(context);
			String url = context.getResources().getString(
					RHelper.getStringResIDByName(context, "domain_host"))
					+ settingCon.getProperty("deposit_url");

			map.putAll(UserManager.addCommon(context));
			map.put(Constants.USERNAME, UserManager.getCurrentName(context));
			map.put("payment", payType);
			map.put("payment_type", cardTypeNum);
			map.put(Constants.AMOUNT, fee);
			map.put(Constants.SERVER, server);
			map.put(Constants.ROLE, role);
			map.put("roleid", roleid);

			// Because fee is a double, a fee of 10 with empty card fields gives "10.0@@".
			String temp = fee + "@" + cardNum + "@" + cardPwd;
			map.put("card_info", temp);
			// A null description is sent as "", so the info key is always present when the map is
			// signed.
			if (description == null) {
				map.put("info", "");
			} else {
				map.put("info", description);
			}
			map.put("package_name", context.getPackageName());
			// 计算签名
			map.put(Constants.SIGN, Signature.parse(context, map));
			// Logs every parameter, including the sign, after signing; card_info is masked here so
			// the card number and password do not reach the log.
			Set<Map.Entry<String, Object>> entrys = map.entrySet();
			Iterator<Map.Entry<String, Object>> it = entrys.iterator();
			Map.Entry<String, Object> entry;
			Object key, value;
			System.out
					.println("=================================================================");
			while (it.hasNext()) {
				entry = it.next();
				key = entry.getKey();
				value = entry.getValue();
				// 卡号和密码不写入日志
				if ("card_info".equals(key)) {
					value = "***";
				}
				LogUtil.log(key + " : " + value + "   ");
			}
			System.out
					.println("=================================================================");

			response = HttpUtils.postByHttpClient(context, "deposit_url", url, map);
			resultStr = StreamUtils.read(response);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;

	}
	/**
	 * Stops at the first missing value and shows a long toast; also returns quietly when no user
	 * is logged in.
	 */
	public static void pay(Activity activity,String description,String originalMoney){
		if(!UserDeclare.isLogin(activity)){
			return;
		}else{
			ArrayList<String> list = new ArrayList<String>();
			String server = UserDeclare.getUser(activity).getServerid();
			// Checks run in the order server id, role id, role name, and an empty string counts as
			// missing just as null does.
			if(server==null||server.equals("")){
				Toast.makeText(activity, "缺少ServerId", Toast.LENGTH_LONG).show();
				return;
			}
			String role = UserDeclare.getUser(activity).getRoleid();
			if(role==null||role.equals("")){
				Toast.makeText(activity, "缺少RoleId", Toast.LENGTH_LONG).show();
				return;
			}
			String roleName = UserDeclare.getUser(activity).getRolename();
			if(roleName==null||roleName.equals("")){
				Toast.makeText(activity, "缺少角色名称", Toast.LENGTH_LONG).show();
				return;
			}else{
				list.add(description);
				
				
			}
		}
	}
	/**
	 * Static form of the order submission that receives order_data already serialized instead of
	 * building it from an Order. It returns "" if an exception occurs before the response is read.
	 */
	public static String submitGoogleOrder(Context context, String signtrue, String signtrue_data, String order_data) {
		
		String strResult = "";
		
		try {
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			WebUtil webUtil = new WebUtil();
			Properties settingCon = webUtil.getProperties(context);
			String url = context.getResources().getString(
					RHelper.getStringResIDByName(context,
							"domain_host"))
					+ settingCon.getProperty("submit_google_order_url");
			
			
			map.putAll(UserManager.addCommon(context));
			map.put(Constants.USERNAME, UserManager.getCurrentName(context));
			map.put(Constants.SIGNTRE, signtrue);
			map.put(Constants.SIGNTRUE_DATA, signtrue_data);
			map.put("order_data", order_data);
			
			map.put(Constants.SIGN, Signature.parse(context, map));
			strResult = StreamUtils.read(HttpUtils.postByHttpClient(context, "submit_google_order_url", url,
					map));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strResult;
	}
	
}
