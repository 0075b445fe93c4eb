/*
 * An activity forwards each callback to the method of the same name; view changes go through
 * pushView2Stack and popViewFromStack, and getActivity exposes the host.
 */
package com.obmebex.sdkall.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 由 activity 转发生命周期与按键的界面实现，界面以栈的方式切换。
 */
public interface IActivity {
	void onCreate(Bundle savedInstanceState);

	void onPause();

	void onResume();

	void onDestroy();

	void onNewIntent(Intent intent);

	void pushView2Stack(View view);

	void popViewFromStack();

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);

	Activity getActivity();
}
