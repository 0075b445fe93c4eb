/*
 * Keeps one shared QYManager that the game drives from its activity, calling showPrivace, then
 * init, then the rest. showPrivace needs no init; it only reads saved preferences, asks the frame
 * server and shows a dialog. init stores the game's listener and hands the activity and
 * mThirdListener to the channel through QYSdkManager's static fields before the channel's own init
 * starts. After that, game calls go through hasRequest to the channel, and the channel's reports
 * come back through mThirdListener. pay is the one call that stops first at the frame server, on a
 * worker thread, before the channel sees it.
 */
package com.obmebex.sdkall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obmebex.sdkall.dialog.PrivacyDialog;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.PrivaceResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.frame.FrameHttp;
import com.obmebex.sdkall.frame.QYSdkManager;
import com.obmebex.sdkall.interfaces.AdCallBack;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.sdk.request.PGRequest;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.PrivaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The frame's entry point for the game. init makes the channel request; every other call goes to
 * it. Results come back through the SDKListener given to init, on the main thread.
 */
public class QYManager {

	/**
	 * Created on the first getInstace call and kept for the life of the process.
	 */
	private static QYManager instance;

	/**
	 * Set by init; every mThirdListener callback calls it, so the game must pass a non-null
	 * listener.
	 */
	private SDKListener mListener;
	/** 渠道请求，init之前为空 */
	private AllMainRequest mRequest;
	/**
	 * Main-thread handler shared by the channel callbacks, showPrivace and pay to get back onto
	 * the UI thread from worker threads.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** Turns the channel's results into SDKListener calls on the main thread. */
	private final OnThirdSdkListener mThirdListener = new OnThirdSdkListener() {

		@Override
		public void onInitSucces() {
			// Posted rather than called directly, so the game's callback runs on the main thread
			// whatever thread the channel reports from.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onInit(0);
				}
			});
		}

		@Override
		public void onLoginSuccess(final CallbackInfo info) {
			// The channel fills the user ids; the platform comes from the request and sign and
			// timestamp from the token check's answer.
			info.platformId = mRequest.getTargetPlatgormId();
			LoginResponse response = mRequest.getLoginResponse();
			// Null when no token check has answered, for channels that never run one; sign and
			// timestamp then stay as the channel set them. getData is never null, and missing
			// fields come back as "".
			if (response != null) {
				info.sign = response.getData().getSign();
				info.timestamp = response.getData().getTimestamp();
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onLogin(info, 0);
				}
			});
		}

		@Override
		public void onLoginFail(final String message, final int code) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// On failure the game gets the message string as obj, with the channel's own
					// code.
					mListener.onLogin(message, code);
				}
			});
		}

		@Override
		public void onLogoutSuccess() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onLogout(0);
				}
			});
		}

		@Override
		public void onPaySuccess(String orderId) {
			// The order id is only logged; the game's onPay gets just the code 0.
			LogUtil.log("pay success orderId = " + orderId);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onPay(0);
				}
			});
		}

		@Override
		public void onPayFail(String message, final int code) {
			// The message is only logged; onPay gets the channel's code unchanged.
			LogUtil.log("pay fail " + message + " code = " + code);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onPay(code);
				}
			});
		}

		@Override
		public void onExitSuccess() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onExit(0);
				}
			});
		}
	};

	private QYManager() {
	}

	public static QYManager getInstace() {
		if (instance == null) {
			instance = new QYManager();
		}
		return instance;
	}

	/**
	 * Agree at once when this package's preferences already hold isagree; otherwise asks the
	 * server for the two links and shows the consent dialog. Without an answer the dialog shows
	 * anyway, and its links then toast an error.
	 */
	public void showPrivace(final Activity activity, final PrivacyCallback callback) {
		// A saved isagree entry skips both the server request and the dialog.
		if (PrivaceUtils.contains(activity, activity.getPackageName(), "isagree")) {
			// Agreement from a saved answer passes empty strings for both links.
			callback.Agree(1, "", "");
			return;
		}
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("game", activity.getPackageName());
		// FrameHttp.post blocks, so the request runs on its own thread and only the dialog goes
		// back to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays empty when the body is empty or not JSON, and the dialog is then built
				// with those empty fields.
				final PrivaceResult result = new PrivaceResult();
				String body = FrameHttp.post(activity, FrameHttp.PRIVACY, params);
				if (!TextUtils.isEmpty(body)) {
					try {
						result.parseJson(new JSONObject(body));
					} catch (JSONException e) {
						LogUtil.log("privacy answer error: " + body);
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The answer can arrive after the activity has closed, and a dialog cannot
						// be shown on a finishing activity. In that case the callback is never
						// called.
						if (activity.isFinishing()) {
							return;
						}
						new PrivacyDialog(activity, result.uaUrl, result.privacyUrl, callback).show();
					}
				});
			}
		}).start();
	}

	public void init(SdkInitInfo initInfo, SDKListener listener) {
		// The listener and the two QYSdkManager fields are set before doThridInit, so a channel
		// that reports back at once during its init already finds them.
		mListener = listener;
		QYSdkManager.mCtx = initInfo.getmCtx();
		QYSdkManager.mListener = mThirdListener;
		mRequest = PGRequest.getInstance(initInfo.getmCtx());
		LogUtil.log("init " + mRequest.getTargetPlatgormId() + " " + mRequest.getSDKVersionName());
		mRequest.doThridInit(mThirdListener);
	}

	/** False when init has not run yet, so there is no request to call. */
	private boolean hasRequest(String call) {
		// Every game call except sdkDestroy and the lifecycle forwards goes through here and is
		// logged and dropped before init.
		if (mRequest == null) {
			LogUtil.log(call + ": 请先初始化");
			return false;
		}
		return true;
	}

	public void login() {
		if (hasRequest("login")) {
			mRequest.doThirdLogin(mThirdListener);
		}
	}

	public void logout() {
		if (hasRequest("logout")) {
			mRequest.doThridLogout(mThirdListener);
		}
	}

	/**
	 * The server makes the order from the pay info, then the channel shows its payment view. No
	 * order means onPay with the server's code, or -1 without an answer.
	 */
	public void pay(final QYPayInfo payInfo) {
		if (!hasRequest("pay")) {
			return;
		}
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("cpOrderId", payInfo.getCpOrderId());
		// money is whole yuan and is sent as its decimal string, for example 6 becomes "6".
		params.put("money", String.valueOf(payInfo.getMoney()));
		params.put("productId", payInfo.getProductId());
		params.put("productName", payInfo.getProductName());
		params.put("roleId", payInfo.getRoleId());
		params.put("platformId", mRequest.getTargetPlatgormId());
		// Read on the calling thread, so the post uses the activity that init stored.
		final Activity activity = QYSdkManager.mCtx;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = FrameHttp.post(activity, FrameHttp.ORDER, params);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Handled on the main thread, so doThirdPay and onPay both run there.
						onOrder(payInfo, body);
					}
				});
			}
		}).start();
	}

	private void onOrder(QYPayInfo payInfo, String body) {
		// -1 remains the code whenever there is no body to read.
		int code = -1;
		try {
			if (!TextUtils.isEmpty(body)) {
				JSONObject json = new JSONObject(body);
				code = json.optInt("code", -1);
				if (code == 0) {
					// getJSONObject and the getters after it throw on a missing key, which takes
					// the catch below.
					JSONObject data = json.getJSONObject("data");
					ChargeResult chargeResult = new ChargeResult();
					chargeResult.orderId = data.getString("orderId");
					chargeResult.money = data.getDouble("money");
					chargeResult.notifyUrl = data.getString("notifyUrl");
					mRequest.doThirdPay(payInfo, chargeResult, mThirdListener);
					// On success onPay is left to the channel's onPaySuccess or onPayFail.
					return;
				}
				// Example: {"code":3,"message":"x"} logs x and then calls onPay(3).
				LogUtil.log("order failed: " + json.optString("message"));
			}
		} catch (JSONException e) {
			LogUtil.log("order answer error: " + body);
			// Reset here because code may already be 0 when data was missing; without this,
			// {"code":0} with no data would report success.
			code = -1;
		}
		// Runs directly, as onOrder is already on the main thread.
		mListener.onPay(code);
	}

	public void sdkRoleInfo(RoleInfos roleInfo) {
		if (hasRequest("sdkRoleInfo")) {
			mRequest.sdkRoleInfo(roleInfo);
		}
	}

	public void sdkSwitchUser() {
		if (hasRequest("sdkSwitchUser")) {
			mRequest.sdkSwitchUser();
		}
	}

	/**
	 * A channel without its own exit view gets the frame's confirm first.
	 */
	public void sdkExit() {
		if (!hasRequest("sdkExit")) {
			return;
		}
		// A channel with its own exit view handles the confirmation itself.
		if (mRequest.isexitbyExitView()) {
			mRequest.doThridExit(mThirdListener);
			return;
		}
		// The frame's confirm is shown on the game's activity; the cancel button has no listener,
		// so it only closes the dialog and onExit is not called.
		new AlertDialog.Builder(QYSdkManager.mCtx)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The channel's onExitSuccess then produces onExit(0).
						mRequest.doThridExit(mThirdListener);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public void loadAdVideo(Activity activity, String adId, AdCallBack callBack) {
		if (hasRequest("loadAdVideo")) {
			mRequest.loadAdVideo(activity, adId, callBack);
		}
	}

	public void sdkDestroy() {
		// Unlike the game calls, this check drops the call without logging.
		if (mRequest != null) {
			mRequest.sdkDestroy();
		}
	}

	// 生命周期：init之前没有渠道请求，不转发

	public void onStart(Activity activity) {
		if (mRequest != null) {
			mRequest.onStart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (mRequest != null) {
			mRequest.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (mRequest != null) {
			mRequest.onPause(activity);
		}
	}

	public void onReStart(Activity activity) {
		if (mRequest != null) {
			mRequest.onReStart(activity);
		}
	}

	public void onStop(Activity activity) {
		if (mRequest != null) {
			mRequest.onStop(activity);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (mRequest != null) {
			mRequest.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		if (mRequest != null) {
			mRequest.onNewIntent(activity, intent);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (mRequest != null) {
			mRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
