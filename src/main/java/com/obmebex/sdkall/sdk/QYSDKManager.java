/*
 * Entry point for the demo. The first getInstance call registers the activity with MyApplication,
 * keeps it as the context, and starts XXwanAppService from a background thread; later calls reuse
 * that instance. showLoginView and showPaymentView open the login and charge dialogs with the
 * caller's listener. recycle clears the stored login flag, stops the service and drops the
 * instance.
 */
package com.obmebex.sdkall.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obmebex.sdkall.sdk.dialog.LoginDialog;
import com.obmebex.sdkall.sdk.impl.ChargeDialog;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.MyApplication;
import com.obmebex.sdkall.sdk.util.NetworkImpl;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.Utils;

/**
 * 
 * SDK主类
 * 
 */
public class QYSDKManager {

	private static final String CLASS_NAME = QYSDKManager.class
			.getSimpleName();

	private static QYSDKManager instance;
	/**
	 * Holds the activity from the creating call; later getInstance arguments are ignored while an
	 * instance exists.
	 */
	private final Context mContext;

	private QYSDKManager(Activity activity) {
		MyApplication.getInstance().addActivity(activity);
		mContext = activity;
		init();
	}

	private void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mContext.startService(new Intent(mContext, XXwanAppService.class));
			}
		}).start();
	}

	/**
	 * 实例化全局的manager
	 * 
	 * @param activity
	 * @return
	 */
	public static QYSDKManager getInstance(Activity activity) {
		// Lazy creation without locking; the activity argument matters only on the call that
		// creates the instance.
		if (instance == null) {
			instance = new QYSDKManager(activity);
		}
		return instance;
	}

	/**
	 * 显示登陆视图
	 * 
	 * @param mLoginCallBack
	 * @param msgWhat 
	 */
	public void showLoginView(final OnLoginListener mLoginCallBack, int msgWhat) {
		LoginDialog loginDialog = new LoginDialog(mContext, mLoginCallBack, msgWhat);
		
		loginDialog.show();
	}

	/**
	 * 初始化支付视图，透传参数超过255个字符时不显示
	 * 
	 * @param serverId
	 *            角色所在服务器id
	 * @param roleId
	 *            角色id
	 * @param roleName
	 *            角色name
	 * @param callBackInfo
	 *            透传参数
	 * @param amount
	 *            金额
	 * @param type
	 *            类型
	 * @param payListener
	 *            回调
	 * @param msgWhat
	 * @param callBackURL
	 *            回调地址
	 */
	public void showPaymentView(final String serverId, final String roleId,
			final String roleName, final String callBackInfo,
			final double amount, final int type,
			final OnpayListener payListener, final int msgWhat,
			final String callBackURL) {
		// With no connection a toast is shown and no dialog opens, so payListener is never called.
		if (!NetworkImpl.isNetworkConnected(mContext)) {
			Utils.toastInfo(mContext, "网络连接失败，请检查网络设置");
			return;
		}
		// A callBackInfo longer than 255 characters returns silently, also without calling
		// payListener; a null or empty value passes.
		if (!TextUtils.isEmpty(callBackInfo) && callBackInfo.length() > 255) {
			return;
		}
		// Appending "" turns a null id into the string "null" rather than passing null.
		ChargeDialog payDialog = new ChargeDialog(mContext, serverId + "",
				roleId + "", roleName, callBackInfo, amount, type,
				payListener, msgWhat, callBackURL);
		payDialog.show();
	}


	/**
	 * 退出登陆
	 */
	public void recycle() {
		SharedPreferencesUtils.setBoolean(mContext, "dq", "cmge_isLogin", false);
		Intent intent = new Intent(mContext, XXwanAppService.class);
		mContext.stopService(intent);
		
		Logger.d(CLASS_NAME, "退出后---》");
		// Clearing the static instance is what lets getInstance create a fresh manager later.
		instance = null;
	}
	public void removeFloatView() {
	}
	
	public void showFloatView(Activity act,int MarginLeft,int MarginTop) {
		
	}
	
}
