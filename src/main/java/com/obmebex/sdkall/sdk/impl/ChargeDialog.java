/*
 * Drives one payment from channel choice to the OnpayListener. onCreate uses the channels cached
 * in XXwanAppService.mPayChannelList or fetches them on a worker thread; a channel click validates
 * the order and posts it on another worker thread. Both threads return through a main-looper
 * Handler, so view changes and listener calls run on the main thread. The back key reports
 * PAY_CANCEL; finish dismisses and reports its code, and dismissing does not fire the cancel
 * listener.
 */
package com.obmebex.sdkall.sdk.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.entity.PayResult;
import com.obmebex.sdkall.sdk.http.BillingManager;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;
import com.obmebex.sdkall.sdk.ui.ChargePaymentListLayout;
import com.obmebex.sdkall.sdk.ui.ChargeViewNoCar;
import com.obmebex.sdkall.sdk.util.CheckUtils;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.Utils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付界面：列出服务器下发的支付方式，选中一种即下单支付，结果交给 OnpayListener。
 * 支付成功回调 0 与 PayResult；未支付、失败或取消回调非 0 与说明对象。
 */
public class ChargeDialog extends Dialog {
	private static final String CLASS_NAME = "ChargeDialog";

	/** 支付成功 */
	private static final int PAY_SUCCESS = 0;
	/** 下单失败或未支付 */
	private static final int PAY_FAIL = -1;
	/** 玩家关闭支付界面 */
	private static final int PAY_CANCEL = -2;

	private final Context mContext;
	private final String mServerId, mRoleId, mRoleName, mCallBackInfo, mCallBackURL;
	private final double mAmount;
	private final int mType;
	private final OnpayListener mPayListener;
	private final int mWhat;

	/**
	 * Bound to the main looper so worker threads can post view updates and listener calls back to
	 * the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ChargePaymentListLayout mLayout;

	public ChargeDialog(Context context, String serverId, String roleId, String roleName,
			String callBackInfo, double amount, int type, OnpayListener payListener, int what,
			String callBackURL) {
		super(context);
		mContext = context;
		mServerId = serverId;
		mRoleId = roleId;
		mRoleName = roleName;
		mCallBackInfo = callBackInfo;
		mAmount = amount;
		mType = type;
		mPayListener = payListener;
		mWhat = what;
		mCallBackURL = callBackURL;
		// requestFeature must come before any setContentView, so it runs here, before onCreate
		// sets the content.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside the window do not cancel it; cancelling comes from the back key.
		setCanceledOnTouchOutside(false);
		// The back key cancels the dialog, which the caller hears as a cancelled payment.
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mPayListener.payResult(PAY_CANCEL, "支付取消");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		Logger.d(CLASS_NAME, "type=" + mType + " what=" + mWhat + " callBackURL=" + mCallBackURL);
		// A cached list skips the request, so channels loaded once are reused by later dialogs in
		// the same process.
		if (XXwanAppService.mPayChannelList != null) {
			showChannels();
			return;
		}
		TextView loading = new TextView(mContext);
		loading.setText("正在获取支付方式...");
		loading.setTextColor(Color.WHITE);
		loading.setGravity(Gravity.CENTER);
		setContentView(loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				final PayChannelList[] channels = loadChannels();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// An empty array counts as failure too: [] parses to zero channels, and
						// the dialog closes with PAY_FAIL instead of showing a blank list.
						if (channels == null || channels.length == 0) {
							finish(PAY_FAIL, "获取支付方式失败");
							return;
						}
						// Cached only on success, so a failed load is retried the next time a
						// dialog opens.
						XXwanAppService.mPayChannelList = channels;
						showChannels();
					}
				});
			}
		}).start();
	}

	/**
	 * The channels come with the server's runtime settings, as the JSON array kept under
	 * "payment". Returns null when the request or the array fails.
	 */
	private PayChannelList[] loadChannels() {
		// parseCof runs first so getConfByKey reads the freshly fetched settings; any exception
		// along the way is logged and turned into null.
		try {
			UserManager um = new UserManager(mContext);
			um.parseCof(um.getSdkRuntimeConf());
			JSONArray array = new JSONArray(um.getConfByKey("payment"));
			PayChannelList[] channels = new PayChannelList[array.length()];
			for (int i = 0; i < array.length(); i++) {
				channels[i] = new PayChannelList();
				channels[i].parseJson(array.getJSONObject(i));
			}
			return channels;
		} catch (Exception e) {
			Logger.d(CLASS_NAME, "支付方式解析失败：" + e);
			return null;
		}
	}

	private void showChannels() {
		// Arrays.asList is backed by the cached array, so the isSelect flags set below live on the
		// shared PayChannelList objects and carry into the next dialog.
		final List<PayChannelList> channels = Arrays.asList(XXwanAppService.mPayChannelList);
		mLayout = new ChargePaymentListLayout(null, channels, mContext);
		mLayout.chargeViewNoCar = new ChargeViewNoCar(mContext, mRoleName, mServerId, mAmount);
		mLayout.chargeLayout.addView(mLayout.chargeViewNoCar);
		mLayout.setMessageChannelList(channels);
		mLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (PayChannelList channel : channels) {
					channel.isSelect = false;
				}
				channels.get(position).isSelect = true;
				mLayout.adapter.notifyDataSetChanged();
				pay(channels.get(position));
			}
		});
		setContentView(mLayout);
	}

	/**
	 * Checks the order, then posts it for the picked channel off the main thread.
	 */
	private void pay(final PayChannelList channel) {
		// A non-null message means a check failed: it is toasted and the dialog stays open for
		// another try.
		String message = CheckUtils.check(mAmount, mCallBackInfo, mServerId, mRoleName, mRoleId);
		if (message != null) {
			Utils.toastInfo(mContext, message);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String response = new BillingManager().payModle(mContext, channel.paymentId,
						mAmount, mCallBackInfo, mServerId, mRoleName, mRoleId);
				Logger.d(CLASS_NAME, "支付返回：" + response);
				final PayResult result = new PayResult();
				result.paymentId = channel.paymentId;
				int code = PAY_FAIL;
				try {
					JSONObject json = new JSONObject(response);
					JSONObject data = json.optJSONObject("data");
					result.orderDescr = json.optString("message");
					if (data != null) {
						result.orderId = data.optString("orderid");
						result.orderStatus = data.optInt("status");
					}
					// Success needs both code 0 and order status 1: {"code":0,"data":{"status":0}}
					// gives PAY_FAIL, and a missing code defaults to PAY_FAIL (-1), not 0.
					if (json.optInt("code", PAY_FAIL) == 0 && result.orderStatus == 1) {
						code = PAY_SUCCESS;
					}
				} catch (Exception e) {
					// A response that does not parse as a JSON object keeps code PAY_FAIL, with
					// this text as the description.
					result.orderDescr = "支付请求失败";
				}
				final int resultCode = code;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						finish(resultCode, result);
					}
				});
			}
		}).start();
	}

	/**
	 * 关闭界面并回调结果
	 */
	private void finish(int code, Object result) {
		// Dismiss comes first; it does not trigger the cancel listener, so the caller gets only
		// this code.
		dismiss();
		mPayListener.payResult(code, result);
	}
}
