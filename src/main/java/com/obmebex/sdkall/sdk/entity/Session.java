/*
 * Holds the signed-in user's account and profile data and exchanges it with a JSON object keyed by
 * letters a to v. buildJson writes the plain fields unconditionally and adds t and u only when
 * gmUid and productId are non-null. parseJson reads every key, including r for isShowBind, which
 * buildJson does not write. Each parse also logs the user id.
 */
package com.obmebex.sdkall.sdk.entity;

import android.util.Log;

import com.obmebex.sdkall.sdk.interfaces.JsonParseInterface;
import com.obmebex.sdkall.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * session 对象 主要封装成功登录后用户产品信息
 */
public class Session extends JsonParseInterface {
	private static final String CLASS_NAME = Session.class.getSimpleName();
	public int userId;
	public String userAccount;
	public String password;
	public double money;
	public String loginTime;
	public String sign;
	public String newPassword;
	public int accountType;
	public String nickName;// 用户昵称
	public int sex;// 性别
	public String birthday;// 生日
	public String bindMobile;// 绑定手机
	public String bindEmail;// 绑定邮箱
	public int isAgentPubeit;
	public int isfastPay;// 是否可以快捷支付
	public int noLoginPay;
	public int isShowBind;
	public String tokenId;// 用户的token
	public String qq;//用户QQ
	public int isEnableShareGame = 0;
	public String gmUid;//用户的GMuid值
	/**
	 * Boxed so that null can mark it unset and keep key u out of buildJson's output.
	 */
	public Integer productId;
	
	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", userId);
			put("b", userAccount);
			put("c", password);
			put("d", money);
			put("e", loginTime);
			put("f", sign);
			put("g", newPassword);
			put("h", accountType);
			put("i", nickName);
			put("j", sex);
			put("k", birthday);
			put("l", bindMobile);
			put("m", bindEmail);
			put("n", qq);
			put("o", isAgentPubeit);
			put("p", isfastPay);
			put("q", noLoginPay);
			put("s", tokenId);
			put("v", isEnableShareGame);
			if(null != gmUid )
			put("t", gmUid);
			// After parseJson, productId is never null because getInt's int result is autoboxed,
			// so an object that was parsed and then rebuilt always writes u with whatever getInt
			// returned.
			if(null != productId )
			put("u", productId.intValue());

			return json;
		} catch (JSONException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {

		if (json == null) {
			return;
		}
		this.json = json;

		userId = getInt("a", 0);
		userAccount = getString("b");
		password = getString("c");
		money = getDouble("d", 0);
		loginTime = getString("e");
		sign = getString("f");
		newPassword = getString("g");
		accountType = getInt("h", 0);
		nickName = getString("i");
		sex = getInt("j", 0);
		birthday = getString("k");
		bindMobile = getString("l");
		bindEmail = getString("m");
		qq = getString("n");
		isAgentPubeit = getInt("o", 0);
		isfastPay = getInt("p", 0);
		noLoginPay = getInt("q", 0);
		// isShowBind is read from r, but buildJson writes no r key, so this value does not survive
		// a round trip through buildJson and parseJson.
		isShowBind = getInt("r", 0);
		tokenId = getString("s");
		gmUid = getString("t");
		isEnableShareGame = getInt("v", 0);
		productId = getInt("u", 0);
		// Logged at error level on every parse, whatever Logger.DEBUG is set to.
		Log.e("demosdk", "demosdk 117 parsejson session: userId="+userId);
	}

	@Override
	public String getShortName() {
		return "b";
	}

	@Override
	public String toString() {
		return "Session [userId=" + userId + ", userAccount=" + userAccount + ", password=" + password + ", money=" + money + ", loginTime=" + loginTime
				+ ", sign=" + sign + ", newPassword=" + newPassword + ", accountType=" + accountType + ", nickName=" + nickName + ", sex=" + sex + ", birthday="
				+ birthday + ", bindMobile=" + bindMobile + ", bindEmail=" + bindEmail + ", qq=" + qq + ", isAgentPubeit=" + isAgentPubeit + ", isfastPay="
				+ isfastPay + ", noLoginPay=" + noLoginPay + ", isShowBind=" + isShowBind + ", tokenId=" + tokenId + ", isEnableShareGame="
				+ isEnableShareGame + ", gmUid=" + gmUid + ", productId=" + productId + "]";
	}
}
