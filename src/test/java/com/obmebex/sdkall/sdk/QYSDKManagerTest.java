package com.obmebex.sdkall.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QYSDKManagerTest {

	@Test
	public void recycleClearsTheLoginFlagStopsTheServiceAndDropsTheManager() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		QYSDKManager.getInstance(activity).recycle();
		QYSDKManager manager = QYSDKManager.getInstance(activity);
		SharedPreferencesUtils.setBoolean(activity, "dq", "cmge_isLogin", true);
		activity.startService(new Intent(activity, XXwanAppService.class));

		manager.recycle();
		assertFalse(SharedPreferencesUtils.getBoolean(activity, "dq", "cmge_isLogin"));
		Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
		assertEquals(XXwanAppService.class.getName(), stopped.getComponent().getClassName());
		assertNotSame(manager, QYSDKManager.getInstance(activity));
	}
}
