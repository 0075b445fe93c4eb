/*
 * Holds one order's fields as plain strings, including amount, currency and the callback text, so
 * no number format is imposed here and callers parse or format values themselves. Accessors store
 * and return values unchanged, without validation or defaults, so an unset field reads as null.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 待确认的订单，BillingManager.saveData 填入，BillingManager.submit 发出。
 */
public class Order {
	/**
	 * Order id string; null until setOid is called.
	 */
	private String oid;
	/**
	 * Stored as the string the caller supplies; no time format is checked here.
	 */
	private String creatTime;
	private String userName;
	private String role;
	private String game;
	private String server;
	private String currency;
	/**
	 * Kept as text exactly as set, so 6 and 6.00 stay different strings.
	 */
	private String amount;
	private String glod;
	/**
	 * Passed through as given; this class never parses or escapes it.
	 */
	private String callbackInfo;
	private String signature;
	private String signedData;
	private String agentOrder;
	private String agentMoney;
	private String sku;
	private String itemType;
	private String description;
	private String payTime;
	private String verifykey;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGlod() {
		return glod;
	}

	public void setGlod(String glod) {
		this.glod = glod;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public String getSignature() {
		return signature;
	}

	public String getSignedData() {
		return signedData;
	}

	public String getAgentOrder() {
		return agentOrder;
	}

	public String getAgentMoney() {
		return agentMoney;
	}

	public String getSku() {
		return sku;
	}

	public String getItemType() {
		return itemType;
	}

	public String getDescription() {
		return description;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getVerifykey() {
		return verifykey;
	}
}
