package com.obmebex.sdkall.interfaces;

/**
 * 回调接口
 * 
 */
public interface AdCallBack {

	/** 奖励成功回调 **/
	public void onReward(String data);
	/** 奖励失败/错误 **/
	public void onFail(String errorMessage);
}
