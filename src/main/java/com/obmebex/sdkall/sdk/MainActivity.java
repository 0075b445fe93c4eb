/*
 * Demo screen that builds its layout in code, with a login button and a payment button whose
 * clicks go to the singleton QYSDKManager; results are shown in one TextView. Login results come
 * back through loginListener and are posted to mHandler so the text is set on the main thread. The
 * float view is shown on resume and removed on pause and destroy, and destroy also recycles the
 * manager.
 */
package com.obmebex.sdkall.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;
import com.obmebex.sdkall.sdk.util.LogUtil;
import com.obmebex.sdkall.sdk.util.Logger;

public class MainActivity extends Activity implements OnClickListener {
	private static final String CLASS_NAME = MainActivity.class.getSimpleName();
	private TextView textView;
	private QYSDKManager mSDKManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(CLASS_NAME, "onCreate-------------");
		final float scale = getResources().getDisplayMetrics().density;
		mSDKManager = QYSDKManager.getInstance(this);
		LinearLayout mLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearLayout.setBackgroundColor(Color.BLACK);
		ScrollView scrollView = new ScrollView(this);
		mLinearLayout.addView(scrollView, linearLayoutParam);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(ll, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 登录
		Button btInit = new Button(this);
		// Ids 1 and 2 are the values onClick switches on, so changing them means changing its
		// cases too.
		btInit.setId(1);
		btInit.setOnClickListener(this);
		btInit.setText("登录");
		ll.addView(btInit);
		// 充值
		Button paybt = new Button(this);
		paybt.setId(2);
		paybt.setOnClickListener(this);
		paybt.setText("充值");
		ll.addView(paybt);
		textView = new TextView(this);
		ll.addView(textView);
		setContentView(mLinearLayout);
	}
	OnLoginListener loginListener = new OnLoginListener() {
		@Override
		public void loginResult(int code, Object result) {
			// Only code 0 is handled; other codes leave the screen unchanged. A result that is not
			// a User makes the cast throw, which is caught and logged.
			switch (code) {
			case 0:
				try {
					User user = (User) result;
					LogUtil.log("" + user.toString());
					// What 1 selects the handler case that appends a newline after the user text.
					mHandler.obtainMessage(1, user).sendToTarget();// 回调在登录线程，交给主线程显示
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				break;
			}
		}
	};
	OnpayListener payListener = new OnpayListener() {
		@Override
		public void payResult(int state, Object obj) {
			if (state == 0) {// 充值成功
				// The text is replaced, not appended, with the result's toString.
				textView.setText(obj.toString() + "\n");
			} else {
				textView.setText(obj.toString() + "\n");
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1:
			// The second argument reaches LoginDialog as msgWhat.
			mSDKManager.showLoginView(loginListener, 1);
			break;
		case 2:
			// Fixed sample order: money 6 is passed as amount, mwhat 1 as type, and 2 as msgWhat.
			String serverId = "S1201";
			String roleId = "1100";
			String roleName = "jone";
			String callBackInfo = "info";
			double money = 6f;
			int mwhat = 1;
			String callBackURL = "url";
			mSDKManager.showPaymentView(serverId, roleId, roleName, callBackInfo,
					money, mwhat, payListener, 2, callBackURL);
			break;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, so handleMessage may touch the TextView.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			StringBuffer sb = new StringBuffer();
			switch (msg.what) {

			case 1:
				// A null obj leaves the text unchanged; case 1 adds a trailing newline, case 2
				// sets the text as is.
				if (msg.obj != null) {
					sb.append(msg.obj.toString());
					textView.setText(sb + "\n");
				}
				break;
			case 2:
				if (msg.obj != null) {
					sb.append(msg.obj.toString());
					textView.setText(sb);
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(CLASS_NAME, "onResume-------------");
		// Places the float view at left margin 0 and top margin 700.
		mSDKManager.showFloatView(this, 0, 700);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(CLASS_NAME, "onPause-------------");
		mSDKManager.removeFloatView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(CLASS_NAME, "onDestroy-------------");
		mSDKManager.removeFloatView();
		// After recycle the static instance is gone, so the next getInstance call builds a new
		// manager.
		mSDKManager.recycle();
	}
}
