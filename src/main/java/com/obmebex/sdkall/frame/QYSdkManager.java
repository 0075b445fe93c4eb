package com.obmebex.sdkall.frame;

import android.app.Activity;

import com.obmebex.sdkall.listener.OnThirdSdkListener;

/**
 * What init hands the channel request: the game's activity and the frame's listener for channel
 * results. Both are set by QYManager.init before the request's doThridInit runs.
 */
public class QYSdkManager {
	/** 游戏的Activity，渠道的界面显示在上面 */
	public static Activity mCtx;
	/** 框架的渠道回调，即getTargetsdkListener返回的那个 */
	public static OnThirdSdkListener mListener;
}
