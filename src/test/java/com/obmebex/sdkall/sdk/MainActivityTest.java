/*
 * Drives MainActivity from end to end under Robolectric. The login button opens LoginDialog, and a
 * newly registered account logs in through it. The pay button then opens ChargeDialog, whose first
 * grid item starts a payment. Results are read from the third TextView on the screen, and waitFor
 * polls until background work has updated it. System.err is captured during login so that a
 * wrong-thread exception printed there fails the test.
 */
package com.obmebex.sdkall.sdk;

import static com.obmebex.sdkall.sdk.common.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.dialog.LoginDialog;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.impl.ChargeDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void loginAndPayButtonsOpenTheirViewsAndShowTheResult() throws Exception {
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		StandInServer.start(other);
		// Recycles any manager left by an earlier test and nulls the static pay channel list, so
		// the activity starts from scratch.
		QYSDKManager.getInstance(other).recycle();
		XXwanAppService.mPayChannelList = null;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		// The result view is found by position, as the third TextView under the decor view.
		final TextView result = all(screen, TextView.class).get(2);

		text(screen, "登录").performClick();
		final Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog);
		String name = newName();
		// The account is registered directly through UserManager before the dialog logs in with
		// it.
		new UserManager(activity).register(name, "secret1");
		List<EditText> edits = all(login.getWindow().getDecorView(), EditText.class);
		edits.get(0).setText(name);
		edits.get(1).setText("secret1");
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Autoflush is on so that printed exceptions are in the buffer before it is checked.
		System.setErr(new PrintStream(errors, true));
		try {
			text(login.getWindow().getDecorView(), "立 即 登 录").performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return result.getText().toString().contains("username=" + name);
				}
			});
		} finally {
			// Restored in finally so a failed wait does not leave System.err redirected for later
			// tests.
			System.setErr(err);
		}
		// the login callback comes on the login thread; the text must still be set on the main one
		assertFalse(errors.toString().contains("CalledFromWrongThreadException"));

		text(screen, "充值").performClick();
		final Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay instanceof ChargeDialog);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !all(pay.getWindow().getDecorView(), GridView.class).isEmpty();
			}
		});
		// The grid exists only after the dialog has filled in its content, which is why the test
		// waits first; item 0 is the first entry.
		all(pay.getWindow().getDecorView(), GridView.class).get(0).performItemClick(null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Passes once the result text starts with a PayResult whose paymentId begins with
				// 13.
				return result.getText().toString().startsWith("PayResult [paymentId=13");
			}
		});
	}
}
