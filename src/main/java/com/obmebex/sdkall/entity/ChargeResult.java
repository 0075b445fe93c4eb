package com.obmebex.sdkall.entity;

/**
 * Order made by the frame server for a payment.
 */
public class ChargeResult {
	/** 交易号 */
	public String orderId;
	/** 金额（元） */
	public double money;
	/** 支付结果通知地址 */
	public String notifyUrl;
}
