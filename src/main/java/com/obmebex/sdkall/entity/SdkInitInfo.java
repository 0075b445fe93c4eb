package com.obmebex.sdkall.entity;

import android.app.Activity;

/**
 * What init needs: the game's activity, on which the frame and the channel show their views.
 */
public class SdkInitInfo {
	private Activity mCtx;

	public Activity getmCtx() {
		return mCtx;
	}

	public void setmCtx(Activity mCtx) {
		this.mCtx = mCtx;
	}
}
