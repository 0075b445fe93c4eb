package com.obmebex.sdkall.entity;

/**
 * Login result given to the game. sign and timestamp come from the frame server's token check, so
 * the game server can verify userId and platformId with them.
 */
public class CallbackInfo {
	/** 用户id */
	public String userId;
	/** 渠道用户id */
	public String platformUserId;
	/** 渠道号 */
	public String platformId;
	/** 签名 */
	public String sign;
	/** 时间戳 */
	public String timestamp;

	@Override
	public String toString() {
		return "CallbackInfo userId = " + userId + " ,platformUserId = " + platformUserId
				+ " ,platformId = " + platformId + " ,sign = " + sign + " ,timestamp = " + timestamp;
	}
}
