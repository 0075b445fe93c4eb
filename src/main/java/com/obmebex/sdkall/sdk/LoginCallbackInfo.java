/*
 * Plain holder of a login's outcome; toString lists all eight fields for logs.
 */
package com.obmebex.sdkall.sdk;

/**
 * 登录结束后交给调用者的信息：statusCode 0 为登录成功，-1 为失败，-2 为未登录就离开。
 */
public class LoginCallbackInfo {
	public int statusCode;
	public String userName;
	public String timestamp;
	public String sign;
	public String tokenId;
	public String sessionId;
	public String gmUid;
	/**
	 * The only numeric field besides statusCode.
	 */
	public int productId;

	@Override
	public String toString() {
		return "LoginCallbackInfo [statusCode=" + statusCode + ", userName=" + userName
				+ ", timestamp=" + timestamp + ", sign=" + sign + ", tokenId=" + tokenId
				+ ", sessionId=" + sessionId + ", gmUid=" + gmUid + ", productId=" + productId + "]";
	}
}
