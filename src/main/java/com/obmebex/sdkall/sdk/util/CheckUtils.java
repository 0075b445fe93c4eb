/*
 * Validates payment arguments and returns a Chinese error message for a failed check, or null when
 * every check passes.
 */
package com.obmebex.sdkall.sdk.util;

public class CheckUtils {

	/**
	 * 
	 * @description: 指定支付判断条件
	 */
	public static String check(double virtualCurrencyAmount,
			String callBackInfo, String serverID, String roleName, String roleId) {

		// Each failed check overwrites param, so only the last failure is reported; empty roleName
		// and roleId both yield the roleId message.
		String param = null;
		if (virtualCurrencyAmount == 0) {
			param = "充值金额不能为0";
		}

		if (callBackInfo == null) {
			param = "CallBackInfo不能传null，可以传“”";
		}

		if (serverID == null || serverID.equals("")) {
			param = "serverID 不能为空值";
		}
		if ((roleName == null || roleName.equals(""))) {
			param = "roleName不能为空值";
		}
		if (roleId == null || roleId.equals("")) {
			param = "roleId不能为空值";
		}
		return param;

	}

}
