package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.interfaces.AdCallBack;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of every channel request. The frame calls the do* methods; the channel reports back
 * through getTargetsdkListener. The token check runs here: its answer reaches loadData2, or
 * loadEmptyData2 when there is none.
 */
public abstract class AllMainRequest {

	/** what of the token check's answer */
	private static final int CHECK_TOKEN = 1;

	protected Context mCtx;

	private ProgressDialog mDialog;
	/** The last answer of the token check, read by the frame for sign and timestamp. */
	private LoginResponse mLoginResponse;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public AllMainRequest(Context mCtx) {
		this.mCtx = mCtx;
	}

	/** 框架的渠道回调 */
	public OnThirdSdkListener getTargetsdkListener() {
		return QYSdkManager.mListener;
	}

	public LoginResponse getLoginResponse() {
		return mLoginResponse;
	}

	/**
	 * Posts the channel's login fields to the frame server. The waiting dialog stays up until the
	 * answer; the answer arrives on the main thread.
	 */
	public void checkTokenByServer(Args args) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("args", args.args);
		params.put("platformId", getTargetPlatgormId());
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				showDialog();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = FrameHttp.post(mCtx, FrameHttp.CHECK_TOKEN, params);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						onCheckAnswer(body);
					}
				});
			}
		}).start();
	}

	private void onCheckAnswer(String body) {
		if (TextUtils.isEmpty(body)) {
			loadEmptyData2(CHECK_TOKEN, new Response(-1, "服务器无响应"));
			return;
		}
		try {
			mLoginResponse = new LoginResponse(new JSONObject(body));
		} catch (JSONException e) {
			loadEmptyData2(CHECK_TOKEN, new Response(-1, "服务器返回数据错误"));
			return;
		}
		loadData2(CHECK_TOKEN, mLoginResponse);
	}

	private void showDialog() {
		// The dialog needs an activity; before init the context may be another one.
		if (!(mCtx instanceof Activity) || ((Activity) mCtx).isFinishing()) {
			return;
		}
		mDialog = new ProgressDialog(mCtx);
		mDialog.setMessage("正在验证登录信息...");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/** 关闭等待框 */
	public void hideDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	/** token验证有返回 */
	public abstract void loadData2(int what, Response response);

	/** token验证无返回 */
	public abstract void loadEmptyData2(int what, Response response);

	/** 上报角色信息 */
	public void sdkRoleInfo(RoleInfos roleInfo) {
		LogUtil.log("sdkRoleInfo " + roleInfo);
	}

	public abstract String getSDKVersionName();

	public abstract String getTargetPlatgormId();

	public abstract void doThridInit(OnThirdSdkListener listener);

	public abstract void doThirdLogin(OnThirdSdkListener listener);

	public abstract void doThridLogout(OnThirdSdkListener listener);

	public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener);

	public abstract void doThridExit(OnThirdSdkListener listener);

	/** true when the channel shows its own exit view; false lets the frame ask the player. */
	public abstract boolean isexitbyExitView();

	public abstract void sdkSwitchUser();

	public abstract void doThridOpenForumPage(Activity activity);

	public abstract void doThridOpenForumScene(Activity activity, String forumActivityParam);

	public abstract void loadAdVideo(Activity activity, String adId, AdCallBack callBack);

	public abstract void sdkDestroy();

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void onStart(Activity activity);

	public abstract void onReStart(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	public abstract void setcurrentmCtx(Activity activity);

	public abstract void showFlaot(Activity currentAct);

	public abstract void hideFlaot(Activity currentAct);
}
