package com.obmebex.sdkall.sdk.interfaces;

/**
 * 登录结果回调：code 为 0 时 result 是登录的 User，-26 为玩家按返回键关闭登录框。
 */
public interface OnLoginListener {
	void loginResult(int code, Object result);
}
