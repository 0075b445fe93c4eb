package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * Results a channel request reports back to the frame.
 */
public interface OnThirdSdkListener {

	void onInitSucces();

	void onLoginSuccess(CallbackInfo info);

	void onLoginFail(String message, int code);

	void onLogoutSuccess();

	void onPaySuccess(String orderId);

	void onPayFail(String message, int code);

	void onExitSuccess();
}
