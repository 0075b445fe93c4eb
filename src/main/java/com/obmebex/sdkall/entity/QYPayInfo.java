/*
 * Bean the game fills to ask for a payment. QYManager.pay reads cpOrderId, money, productId,
 * productName and roleId into the order form sent to the frame server, and passes the whole object
 * on to the channel's doThirdPay. roleName, moreCharge, rate, gameGold and exStr have setters but
 * no getters, so here they appear only in toString.
 */
package com.obmebex.sdkall.entity;

/**
 * Payment the game asks for. money is in yuan.
 */
public class QYPayInfo {
	/**
	 * The game's own order number, sent to the server as cpOrderId.
	 */
	private String cpOrderId;
	private String roleId;
	private String roleName;
	/**
	 * Not put into the frame's order form; it is read only through its getter.
	 */
	private String callBackStr;
	private String productId;
	/**
	 * Whole yuan as an int, so fractions of a yuan cannot be expressed.
	 */
	private int money;
	private int payType;
	private int moreCharge;
	private String productName;
	private int rate;
	private String gameGold;
	private String exStr;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/** 透传字段 */
	public String getCallBackStr() {
		return callBackStr;
	}

	public void setCallBackStr(String callBackStr) {
		this.callBackStr = callBackStr;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setMoreCharge(int moreCharge) {
		this.moreCharge = moreCharge;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public void setExStr(String exStr) {
		this.exStr = exStr;
	}

	/**
	 * Prints all twelve fields for logging.
	 */
	@Override
	public String toString() {
		return "QYPayInfo cpOrderId = " + cpOrderId + " ,roleId = " + roleId + " ,roleName = " + roleName
				+ " ,callBackStr = " + callBackStr + " ,productId = " + productId + " ,money = " + money
				+ " ,payType = " + payType + " ,moreCharge = " + moreCharge + " ,productName = " + productName
				+ " ,rate = " + rate + " ,gameGold = " + gameGold + " ,exStr = " + exStr;
	}
}
