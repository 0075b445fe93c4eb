/*
 * Singleton adapter that connects the framework's AllMainRequest to QYSDKManager. doThridInit must
 * run first, since it creates mSDKManager from the QYSdkManager.mCtx activity. Login opens the SDK
 * login view, and on code 0 the returned User is packed into JSON and sent to checkTokenByServer.
 * The server reply arrives in loadData2, where code 15 becomes onLoginSuccess. Payment reads the
 * roles stored by sdkRoleInfo, so that call must come before doThirdPay. The forum and ad methods
 * only show toasts, and the lifecycle hooks are empty.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.frame.QYSdkManager;
import com.obmebex.sdkall.interfaces.AdCallBack;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.QYSDKManager;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;
import com.obmebex.sdkall.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PGRequest extends AllMainRequest {

	public static final String TAG = "PGRequest";

	/**
	 * Built on the first getInstance call, so later contexts are ignored until doThridInit
	 * replaces mCtx.
	 */
	private static PGRequest instance = null;
	/**
	 * 用户信息类
	 */
	private User user;
	/**
	 * 角色信息类
	 */
	private RoleInfos roles;
	/**
	 * 第三方SDK管理类
	 */
	private QYSDKManager mSDKManager;

	/**
	 * Static and overwritten by each doThirdPay; the pay callbacks report whichever order was set
	 * last.
	 */
	public static String orderId;

	/**
	 * Turns on debug and logging flags in Constants whenever the singleton is created.
	 */
	private PGRequest(Context mCtx) {
		super(mCtx);
        // 开启log
		Constants.getInstance().setDebug(true);
        Constants.getInstance().setLogFalg(true);
	}

	/**
	 * The check and assignment are not synchronized.
	 */
	public static PGRequest getInstance(Context mCtx) {
		LogUtil.log("------- QuanYouRequest getInstance -------");
		if (instance == null) {
			instance = new PGRequest(mCtx);
		}
		return instance;
	}

	/**
	 * 第三方SDK的版本号
	 */
	@Override
	public String getSDKVersionName() {
		return "2.6.0";
	}

	/**
	 * 第三方平台的渠道号码
	 */
	@Override
	public String getTargetPlatgormId() {
		return "000000";
	}

	@Override
	public void doThridInit(OnThirdSdkListener listener) {
		LogUtil.log("------- QuanYouRequest init --------");
		// The framework context is cast to Activity, so QYSdkManager.mCtx must be an Activity at
		// this point.
		mCtx = QYSdkManager.mCtx;
		mSDKManager = QYSDKManager.getInstance((Activity) mCtx);
		// Success is reported immediately, without waiting on the SDK.
		listener.onInitSucces();
	}

	@Override
	public void doThirdLogin(OnThirdSdkListener listener) {
		LogUtil.log("--------- QuanYouRequest login --------");
		// The outcome is delivered through loginListener and getTargetsdkListener, not through the
		// listener argument.
		logins();
	}

	StringBuffer result = new StringBuffer();
	/**第三方登录回调*/
	OnLoginListener loginListener = new OnLoginListener() {

		@Override
		public void loginResult(int code, Object obj) {
			// On code 0 the User is kept in the field because loadData2 later reads its id. Any
			// other code is passed unchanged to onLoginFail.
			switch (code) {
			case 0:
				user = (User) obj;
				LogUtil.log("mHandler user--->>"+user.toString());
				checkToken(user.getUserid(),user.getOpenuid(),user.getNickname(),user.getSex(),user.getLogintime(),user.getSign());
				break;
			default:
				getTargetsdkListener().onLoginFail("登录失败",code);
				break;
			}
		}
	};
	/**支付第三方回调*/
	OnpayListener payListener = new OnpayListener() {
		
		@Override
		public void payResult(int code, Object obj) {
			// obj is dereferenced before the switch, so the SDK must never pass null here.
			LogUtil.log("payresult-->>"+obj.toString());
			// Every non-zero code is reported as a pay failure with the fixed code -36.
			switch (code) {
			case 0:
				getTargetsdkListener().onPaySuccess(orderId);
				break;
			default:
				getTargetsdkListener().onPayFail("支付失败",-36);
				break;
			}
		}
		
	};
	/**多种信息处理*/
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 reloads the user from UserDeclare and runs the same token check as
			// loginListener. what 2 reports a pay result. A null obj does nothing in either case.
			switch (msg.what) {
			case 1:
				if(msg.obj != null){
					user = UserDeclare.getUser(mCtx);
					LogUtil.log("mHandler user--->>"+user.toString());
					checkToken(user.getUserid(),user.getOpenuid(),user.getNickname(),user.getSex(),user.getLogintime(),user.getSign());
				}
				break;
			case 2:
				if(msg.obj != null){
					// Only this exact message counts as success; any other non-null text is
					// reported as a failure.
					if(msg.obj.equals("支付流程完成")){
						getTargetsdkListener().onPaySuccess(orderId);
					}else{
						getTargetsdkListener().onPayFail("支付失败",-36);
					}
				}
				break;
			default:
				break;
			}
		}
		
	};

	private void logins(){
		mSDKManager.showLoginView(loginListener, 1);
	}
	// 验证token
	private void checkToken(String userid, String openuid, String nickname,
			String sex, String logintime, String sign) {
		Args args = new Args();
		// The server receives the six user fields as one JSON string in args.args.
		args.args = getJsonStr(userid, openuid, nickname, sex, logintime, sign);
		checkTokenByServer(args);
	}

	private String getJsonStr(String userid, String openuid, String nickname,
			String sex, String logintime, String sign) {
		JSONObject j = new JSONObject();
		try {
			j.put("userid", userid);
			j.put("openuid", openuid);
			j.put("nickname", nickname);
			j.put("sex", sex);
			j.put("logintime", logintime);
			j.put("Sign", sign);
			return j.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException the server gets an empty args string.
		return "";
	}

	@Override
	public void loadEmptyData2(int what, Response response) {
		// Only hides the dialog and logs, so the target listener gets no login result for this
		// reply.
		hideDialog();
		LogUtil.log("loadEmptyData response code:" + response.getCode() + " | msg:"+ response.getMessage() + " | what:" + what);
	}

	@Override
	public void loadData2(int what, Response response) {
		hideDialog();
		LogUtil.log("----------- TargetRequest callback -----------");
		LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
		
		CallbackInfo info = new CallbackInfo();
		// The cast assumes every reply routed here is a LoginResponse, and getData().getArgs() is
		// dereferenced for logging.
		LoginResponse res = (LoginResponse) response;
		LogUtil.log("infos-->>"+res.getData().getArgs().toString());
		
		// Code 15 reports success with userId and platformUserId both set to the SDK user id. Any
		// other code, for example 7, calls onLoginFail with the server message and that code.
		if(response.getCode() == 15){
			info.userId = user.getUserid();
			info.platformUserId = user.getUserid();
			LogUtil.log("check token back--->>>"+info.userId+" | "+info.platformUserId);
			getTargetsdkListener().onLoginSuccess(info);
		}else{
			getTargetsdkListener().onLoginFail(response.getMessage(),response.getCode());
		}
		
	}

	@Override
	public void doThridLogout(OnThirdSdkListener listener) {
		// Logout success is reported at once through the target listener.
		getTargetsdkListener().onLogoutSuccess();
	}

	@Override
	public void doThirdPay(final QYPayInfo payInfo, final ChargeResult chargeResult,
			OnThirdSdkListener listener) {
		LogUtil.log("payInfo = " + payInfo);
		//交易号
		orderId = chargeResult.orderId;
		// roles must already hold a value from sdkRoleInfo, or these calls fail.
		LogUtil.log("serverID:"+roles.getServerId()+" roleId:"+roles.getRoleId()+" roleName:"+roles.getRoleName()+" callBackStr:"+payInfo.getCallBackStr()+" money:"+chargeResult.money+" PayType:"+payInfo.getPayType()+" notifyUrl:"+chargeResult.notifyUrl);
		mSDKManager.showPaymentView(roles.getServerId(),roles.getRoleId(),roles.getRoleName(),payInfo.getCallBackStr(),chargeResult.money, payInfo.getPayType(),payListener,2, chargeResult.notifyUrl);
	}

	@Override
	public void doThridExit(OnThirdSdkListener listener) {
		listener.onExitSuccess();
	}

	@Override
	public boolean isexitbyExitView() {
		return false;
	}

	/* 第三方统计相关*/

	@Override
	public void sdkRoleInfo(RoleInfos roleInfo) {
		// The parent is notified even when roleInfo is null.
		super.sdkRoleInfo(roleInfo);
		if (roleInfo == null) {
			return;
		}
		// Each call replaces the stored role that doThirdPay will use.
		roles = roleInfo;
		Log.e("roleinfo=====>>", roleInfo.toString());
		// Info types 0, 1 and 2 only read the server id; any other type logs a message.
		switch (roleInfo.getInfoType()) {
		case 0:
			String serverid = roleInfo.getServerId();
			break;
		case 1:
			serverid = roleInfo.getServerId();
			break;
		case 2:
			serverid = roleInfo.getServerId();
			break;
		default:
			LogUtil.log("The InfoType is null");
			break;
		}
	}

	@Override
	public void sdkSwitchUser() {
		// Reports logout first, then reopens the login view so that the new account flows through
		// loginListener.
		getTargetsdkListener().onLogoutSuccess();
		logins();
	}
	
	/**
	 * Shows a toast only; no SDK call is made.
	 */
	@Override
	public void doThridOpenForumPage(Activity activity) {
		//若SDK有该功能，请调用SDK对应功能
		Toast.makeText(mCtx, "您点击了社区按钮", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void doThridOpenForumScene(Activity activity,String forumActivityParam){
		//若SDK有该功能，请调用SDK对应功能
		Toast.makeText(mCtx, "您点击了活动按钮", Toast.LENGTH_LONG).show();
		LogUtil.log("forumActivityParam = " + forumActivityParam);
	}

	/*广告部分*/
	@Override
	public void loadAdVideo(Activity activity, final String adId, final AdCallBack callBack){
		//若SDK有该功能，请调用SDK对应功能
		Toast.makeText(mCtx, "您开启了视频广告", Toast.LENGTH_LONG).show();
		// The reward fires at once with adId; the toast is the only visible effect.
		callBack.onReward(adId);
	}

	/**
	 * This and the other lifecycle overrides below have empty bodies.
	 */
	@Override
	public void sdkDestroy() {

	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}
	
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}
	
	@Override
	public void onStart(Activity activity) {
	}
	
	@Override
	public void onReStart(Activity activity) {
	}
	
	@Override
	public void onStop(Activity activity) {
	}
	
	@Override
	public void onResume(Activity activity) {
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
	}
	/**
	 * Does not change mCtx, which keeps the activity set in doThridInit.
	 */
	@Override
	public void setcurrentmCtx(Activity activity) {
	}
	/**
	 * 悬浮按钮
	 */
	@Override
	public void showFlaot(Activity currentAct) {
		
	}

	@Override
	public void hideFlaot(Activity currentAct) {
	
	}
	@Override
	public void onPause(Activity activity) {
		
	}
	
	
}
