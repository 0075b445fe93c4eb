package com.obmebex.sdkall.listener;

/**
 * Results the frame reports to the game, always on the main thread. Code 0 means success.
 */
public interface SDKListener {

	/** 初始化结果 */
	void onInit(int code);

	/** 登录结果：成功时obj为CallbackInfo，失败时为错误信息 */
	void onLogin(Object obj, int code);

	/** 注销结果 */
	void onLogout(int code);

	/** 支付结果 */
	void onPay(int code);

	/** 退出结果 */
	void onExit(int code);
}
