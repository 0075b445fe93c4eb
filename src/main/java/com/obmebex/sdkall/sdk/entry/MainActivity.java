/*
 * Demo screen that drives the QYManager SDK. A scrolling column of buttons triggers the privacy
 * prompt, init, login, role reports, payment, logout, account switch, exit and a video ad, and the
 * SDK callbacks append their outcome to a text view. onClick matches buttons to actions by the
 * view ids set in onCreate, so ids and switch cases must stay in step. Each lifecycle callback and
 * the permission result are forwarded to the SDK after the superclass call.
 */
package com.obmebex.sdkall.sdk.entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.interfaces.AdCallBack;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.utils.LogUtil;

public class MainActivity extends Activity implements View.OnClickListener {

	private LinearLayout container;
	boolean isInited = false;
	TextView tvResult;
	/**
	 * Passed to loadAdVideo by the video button; neither the reward nor the failure outcome
	 * updates the screen.
	 */
	AdCallBack callback = new AdCallBack() {

		@Override
		public void onReward(String ADID) {

		}

		@Override
		public void onFail(String ADID) {
			
		}
	};
	
	/**
	 * Handed to QYManager.init by the init button; its pay, login, logout, init and exit handlers
	 * write to tvResult, which onCreate must already have created.
	 */
	SDKListener mListener = new SDKListener() {
		@Override
		public void onPay(int statusCode) {

			// Any non-zero code, whether a failure or the user leaving the payment page, gets the
			// same message.
			if (statusCode == 0) {
				tvResult.append("\n支付流程完成");
			} else {
				tvResult.append("\n支付失败或者退出支付页面");
			}
		}

		@Override
		public void onLogout(int code) {
			if (code == 0) {
				tvResult.append("\n注销成功");
			}
		}

		@Override
		public void onLogin(Object obj, int statusCode) {
			LogUtil.log("statusCode = " + statusCode);
			// Only on success is obj cast to CallbackInfo; otherwise just its toString text is
			// shown.
			if (statusCode == 0) {
				CallbackInfo callbackInfo = (CallbackInfo) obj;
				LogUtil.log("callbackInfo==>>" + callbackInfo.toString());
				tvResult.append("\n" + callbackInfo.toString());
			} else {
				tvResult.append("\n" + obj.toString());
			}
		}

		@Override
		public void onInit(int code) {
			if (code == 0) {
				isInited = true;
				tvResult.append("\n初始化成功");
			} else
				tvResult.append("\n初始化失败");

		}

		@Override
		public void onExit(int exitcode) {
			LogUtil.log("exitcode:" + exitcode);
			// Only exit code 0 ends the app: the SDK is torn down first because nothing in the
			// process runs after killProcess. Other codes leave the app running.
			if (exitcode == 0) {
				QYManager.getInstace().sdkDestroy();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	};
	/**
	 * Reused by every getPayInfo call, which overwrites its fields rather than building a new
	 * object.
	 */
	QYPayInfo paymentInfo = new QYPayInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout.LayoutParams alllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams matchlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The ScrollView is the content root so the button column plus the growing result log can
		// scroll beyond the screen height.
		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(alllp);

		container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(alllp);
		sv.addView(container);

		Button bPrivacy = new Button(this);
		bPrivacy.setLayoutParams(matchlp);
		bPrivacy.setText("隐私弹窗");
		// Ids 10 to 18 are the values onClick switches on; a new button needs its own id and a
		// matching case.
		bPrivacy.setId(10);
		bPrivacy.setOnClickListener(this);
		container.addView(bPrivacy);
		
		Button binit = new Button(this);
		binit.setLayoutParams(matchlp);
		binit.setText("初始化");
		binit.setId(11);
		binit.setOnClickListener(this);
		container.addView(binit);

		Button blogin = new Button(this);
		blogin.setLayoutParams(matchlp);
		blogin.setText("登 录");
		blogin.setId(12);
		blogin.setOnClickListener(this);
		container.addView(blogin);

		Button bRoleInfo = new Button(this);
		bRoleInfo.setLayoutParams(matchlp);
		bRoleInfo.setText("角色信息");
		bRoleInfo.setId(16);
		bRoleInfo.setOnClickListener(this);
		container.addView(bRoleInfo);

		Button bPay = new Button(this);
		bPay.setLayoutParams(matchlp);
		bPay.setText("pay");
		bPay.setId(14);
		bPay.setOnClickListener(this);
		container.addView(bPay);

		Button blogout = new Button(this);
		blogout.setLayoutParams(matchlp);
		blogout.setText("注 销");
		blogout.setId(13);
		blogout.setOnClickListener(this);
		container.addView(blogout);

		Button bSwitchLogin = new Button(this);
		bSwitchLogin.setLayoutParams(matchlp);
		bSwitchLogin.setText("切换账号");
		bSwitchLogin.setId(17);
		bSwitchLogin.setOnClickListener(this);
		container.addView(bSwitchLogin);

		Button bexit = new Button(this);
		bexit.setLayoutParams(matchlp);
		bexit.setText("退 出");
		bexit.setId(15);
		bexit.setOnClickListener(this);
		container.addView(bexit);

		Button btnVideo = new Button(this);
		btnVideo.setLayoutParams(matchlp);
		btnVideo.setText("视频广告");
		btnVideo.setId(18);
		btnVideo.setOnClickListener(this);
		container.addView(btnVideo);

		// Result log: callbacks only append to it, so it grows for the life of the activity.
		tvResult = new TextView(this);
		tvResult.setTextColor(Color.BLACK);
		tvResult.setText("");
		container.addView(tvResult);

		setContentView(sv);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case 10:
			QYManager.getInstace().showPrivace(this, new PrivacyCallback() {
				@Override
				public void Agree(int code, String agreement, String privacy) {
					tvResult.append("Agree code = "+code+",agreement = "+agreement+",privacy = "+privacy);
				}

				@Override
				public void disAgree() {
					// Declining finishes the activity and then ends the whole VM.
					finish();
					System.exit(0);
				}
			});
			break;
		case 11:
			// The activity itself is the SDK's context, and mListener passed here sets isInited
			// when onInit reports code 0.
			SdkInitInfo initInfo = new SdkInitInfo();
			initInfo.setmCtx(this);
			QYManager.getInstace().init(initInfo, mListener);
			break;

		case 12:
			// 渠道登录
			QYManager.getInstace().login();
			break;

		case 13:
			QYManager.getInstace().logout();
			break;

		case 14:
			QYManager.getInstace().pay(getPayInfo());
			LogUtil.log("getPayInfo" + getPayInfo().toString());
			break;

		case 15:
			QYManager.getInstace().sdkExit();
			break;
		case 16:
			// Two role reports are sent in order: infoType 0 first, then infoType 1 for the same
			// role and server.
			QYManager.getInstace().sdkRoleInfo(getRoleInfo());
			QYManager.getInstace().sdkRoleInfo(getEnterServerRoleInfo());
			break;
		case 17:
			QYManager.getInstace().sdkSwitchUser();
			break;
		case 18:
			QYManager.getInstace().loadAdVideo(this,"123456",callback);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish the activity here, and exiting is left to
		// sdkExit.
		QYManager.getInstace().sdkExit();
	}

	private RoleInfos getRoleInfo() {
		RoleInfos roleInfos = new RoleInfos();
		roleInfos.setInfoType(0);
		roleInfos.setRoleId("10088");
		roleInfos.setRoleLevel("88");
		roleInfos.setServerId("1002");
		roleInfos.setRoleName("天行者");
		roleInfos.setServerName("紫荆之巅");
		// Times are epoch seconds as strings: integer division drops the milliseconds, so 1234567
		// ms becomes "1234".
		roleInfos.setCreateRoleTime(System.currentTimeMillis() / 1000 + "");
		roleInfos.setBalance("0");
		roleInfos.setPartyName("无帮派");
		roleInfos.setRoleUpLevelTime(System.currentTimeMillis() / 1000 + "");
		return roleInfos;
	}

	/**
	 * Same role data as getRoleInfo, differing only in infoType 1.
	 */
	private RoleInfos getEnterServerRoleInfo() {
		RoleInfos roleInfos = new RoleInfos();
		roleInfos.setInfoType(1);
		roleInfos.setRoleId("10088");
		roleInfos.setRoleLevel("88");
		roleInfos.setServerId("1002");
		roleInfos.setRoleName("天行者");
		roleInfos.setServerName("紫荆之巅");
		roleInfos.setCreateRoleTime(System.currentTimeMillis() / 1000 + "");
		roleInfos.setBalance("0");
		roleInfos.setPartyName("无帮派");
		roleInfos.setRoleUpLevelTime(System.currentTimeMillis() / 1000 + "");
		return roleInfos;
	}

	/**
	 * Same role data again, with infoType 2.
	 */
	private RoleInfos getLevelUpRoleInfo() {
		RoleInfos roleInfos = new RoleInfos();
		roleInfos.setInfoType(2);
		roleInfos.setRoleId("10088");
		roleInfos.setRoleLevel("88");
		roleInfos.setServerId("1002");
		roleInfos.setRoleName("天行者");
		roleInfos.setServerName("紫荆之巅");
		roleInfos.setCreateRoleTime(System.currentTimeMillis() / 1000 + "");
		roleInfos.setBalance("0");
		roleInfos.setPartyName("无帮派");
		roleInfos.setRoleUpLevelTime(System.currentTimeMillis() / 1000 + "");
		return roleInfos;
	}

	private QYPayInfo getPayInfo() {

		// The order id is the current millisecond time as a string, refreshed on every call so
		// each payment gets a new one.
		paymentInfo.setCpOrderId(String.valueOf(System.currentTimeMillis()));
		paymentInfo.setRoleId("10088");
		paymentInfo.setRoleName("天行者");
		paymentInfo.setCallBackStr("透传字段");
		paymentInfo.setProductId("商品对应的productId");
		paymentInfo.setMoney(1);
		paymentInfo.setPayType(1);
		paymentInfo.setMoreCharge(0);
		paymentInfo.setProductName("黄金右脚");
		paymentInfo.setRate(10);
		paymentInfo.setGameGold("元宝");
		paymentInfo.setExStr("ext");
		return paymentInfo;
	}

	// ////////生命周期管理///////////////////////
	protected void onResume() {
		super.onResume();
		// Every lifecycle hook below follows this pattern: the superclass runs first, then the SDK
		// gets the same event with this activity.
		QYManager.getInstace().onResume(this);
	}

	protected void onPause() {
		super.onPause();
		QYManager.getInstace().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		QYManager.getInstace().onReStart(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		QYManager.getInstace().onActivityResult(this,requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		QYManager.getInstace().onNewIntent(this,intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		QYManager.getInstace().onStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		QYManager.getInstace().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The SDK is torn down with the activity, the same call onExit makes before killing the
		// process.
		QYManager.getInstace().sdkDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results go to the SDK after the superclass call, just as the lifecycle events
		// above do.
		QYManager.getInstace().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


}
