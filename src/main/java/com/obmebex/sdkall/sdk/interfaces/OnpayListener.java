package com.obmebex.sdkall.sdk.interfaces;

/**
 * 支付结果回调：state 为 0 时支付成功，obj 为结果说明，不为 null。
 */
public interface OnpayListener {
	void payResult(int state, Object obj);
}
