package com.obmebex.sdkall.listener;

/**
 * Answer to the privacy prompt.
 */
public interface PrivacyCallback {

	/** 同意：code为1，带用户协议和隐私政策地址 */
	void Agree(int code, String agreement, String privacy);

	/** 不同意 */
	void disAgree();
}
