package com.obmebex.sdkall.sdk.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.QYSDKManager;
import com.obmebex.sdkall.sdk.util.TSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helpers for the SDK screens: view lookup, waiting on worker threads, a fresh manager. */
public final class Screens {
	private static int seq;

	/** A fresh account name the stand-in server has not seen. */
	public static String newName() {
		return "t" + (System.nanoTime() % 100000000L) + (seq++);
	}

	public static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root) && root.isShown()) {
			out.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	public static TextView text(View root, String text) {
		for (TextView v : all(root, TextView.class)) {
			if (v.getText().toString().equals(text)) {
				return v;
			}
		}
		throw new AssertionError("no view with text " + text);
	}

	/** Runs the main looper until the condition holds (work done on other threads), at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Drops a manager left from an earlier test, so the next getInstance keeps this activity. */
	public static QYSDKManager manager(Activity activity) {
		QYSDKManager.getInstance(activity).recycle();
		return QYSDKManager.getInstance(activity);
	}

	/** Drops the session store an earlier test bound to its own application. */
	public static void freshSessions() throws Exception {
		Field instance = TSession.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
