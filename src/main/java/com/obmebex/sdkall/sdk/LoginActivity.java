/*
 * Activity shell for the login screens, driven by a LoginActivityImpl made in onCreate. Each
 * lifecycle callback calls super first and then the matching impl method. Key events fall back to
 * the platform only when the impl does not consume them, but touch events go to the impl alone.
 */
package com.obmebex.sdkall.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.obmebex.sdkall.sdk.impl.LoginActivityImpl;

/**
 * 登录、注册界面的 activity；界面与逻辑都在 LoginActivityImpl 中，这里只转发回调。
 */
public class LoginActivity extends Activity {
	private LoginActivityImpl mImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes before impl.onCreate because a window feature can only be requested before any
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mImpl = new LoginActivityImpl(this);
		mImpl.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImpl.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mImpl.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImpl.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mImpl.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true means the impl used the key, for example back, and the default handling is skipped.
		if (mImpl.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The impl's answer is returned as-is, with no fallback to super.
		return mImpl.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the event is passed on; the impl gets no hasFocus value.
		mImpl.onWindowFocusChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mImpl.onActivityResult(requestCode, resultCode, data);
	}
}
