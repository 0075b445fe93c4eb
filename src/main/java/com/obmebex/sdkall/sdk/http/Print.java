/*
 * Prints messages with the "XXSDK: " prefix to standard output; one static flag, true by default,
 * gates every call process-wide.
 */
package com.obmebex.sdkall.sdk.http;

/**
 * 接口调试输出，写到标准输出；服务器配置的 logger 开关（UserManager.parseCof）决定是否输出。
 */
public class Print {
	private static boolean isAcceptPrint = true;

	public static void setIsAcceptPrint(boolean accept) {
		isAcceptPrint = accept;
	}

	public static void out(String msg) {
		if (isAcceptPrint) {
			System.out.println("XXSDK: " + msg);
		}
	}
}
