package com.obmebex.sdkall.sdk.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * SDK 打开过的 activity 列表，exit 时全部关闭。不是 android 的 Application。
 */
public class MyApplication {
	private static MyApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/** An activity already in the list is not added twice. */
	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * Finishes every activity still open and empties the list.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
