/*
 * Tests XXwanAppService's login flag and its auto-login. Auto-login takes the saved sessions from
 * TSession, or, when none are stored, an account file on external storage, and places the latest
 * one in the static mSession. The last test logs in two accounts through the login dialog and then
 * clears the statics to act as a restart. It checks that the service started for the new manager
 * picks the newer account and that the login dialog is prefilled with it. Static fields outlive a
 * single test, so they are reset around each test.
 */
package com.obmebex.sdkall.sdk;

import static com.obmebex.sdkall.sdk.common.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.TSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XXwanAppServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void reset() throws Exception {
		// Runs both before and after each test, so no test sees the sessions or static login
		// fields another test left.
		freshSessions();
		XXwanAppService.mSession = null;
		XXwanAppService.isLogin = false;
	}

	/**
	 * The password is built from the account, so "acc1" gives "pwacc1" and a mismatched pair would
	 * show.
	 */
	private static Session session(String account) {
		Session s = new Session();
		s.userAccount = account;
		s.password = "pw" + account;
		return s;
	}

	@Test
	public void startsStickyAndRecycleStopsItAndClearsTheFlag() {
		XXwanAppService service = Robolectric.buildService(XXwanAppService.class).create().get();
		// START_STICKY asks the system to recreate the service if it is killed.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Drops a manager an earlier test left, which keeps that test's context.
		QYSDKManager.getInstance(activity).recycle();
		// The login flag is kept in preferences "dq" under the key "cmge_isLogin", which is where
		// isLogin reads it.
		SharedPreferencesUtils.setBoolean(app, "dq", "cmge_isLogin", true);
		assertTrue(XXwanAppService.isLogin(app));
		QYSDKManager.getInstance(activity).recycle();
		// recycle cleared the stored flag and also stopped the service.
		assertFalse(SharedPreferencesUtils.getBoolean(app, "dq", "cmge_isLogin"));
		assertEquals(XXwanAppService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Once true the flag stays cached.
		assertTrue(XXwanAppService.isLogin(app));
		// Only resetting the static field makes isLogin return false again.
		XXwanAppService.isLogin = false;
		assertFalse(XXwanAppService.isLogin(app));
	}

	@Test
	public void autoLoginTakesTheLatestStoredSession() {
		TSession.getInstance(app).update(session("acc1"));
		TSession.getInstance(app).update(session("acc2"));
		// Updating acc1 again moves it to the front and replaces its older entry, so two sessions
		// remain with acc1 first.
		TSession.getInstance(app).update(session("acc1"));
		XXwanAppService.autoLoginUser(app);
		assertEquals(2, XXwanAppService.sessions.length);
		assertEquals("acc1", XXwanAppService.mSession.userAccount);
		assertEquals("pwacc1", XXwanAppService.mSession.password);
	}

	@Test
	public void withNoSessionTheAccountOnExternalStorageIsUsedAndKept() throws Exception {
		// External storage must count as mounted for the account file to be read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		XXwanAppService.autoLoginUser(app);
		// With no session and no file yet, auto-login finds nothing.
		assertNull(XXwanAppService.mSession);

		// The path and JSON keys match what Utils.getAccountFromSDcard reads.
		File dir = new File(Environment.getExternalStorageDirectory(), "_2y9y/tmp");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "xlcompany"));
		out.write("{\"username\":\"sdacc1\",\"password\":\"sdpw12\"}".getBytes("UTF-8"));
		out.close();
		XXwanAppService.autoLoginUser(app);
		assertEquals("sdacc1", XXwanAppService.mSession.userAccount);
		assertEquals("sdpw12", XXwanAppService.mSession.password);
		// The account taken from the file is also saved as the newest session.
		assertEquals("sdacc1", TSession.getInstance(app).getAllSessions()[0].userAccount);
	}

	private List<EditText> loginDialogFields() {
		// Clicking the view with id 1 opens the login dialog; its EditTexts come back in layout
		// order, account first and password second.
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(1).performClick();
		return all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
	}

	@Test
	public void dialogLoginsAreStoredAndTheNextStartLogsInWithTheLatest() throws Exception {
		StandInServer.start(app);
		UserDeclare.setUser(null);
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		manager(first);
		String[] names = { newName(), newName() };
		for (String name : names) {
			new UserManager(app).register(name, "secret1");
			List<EditText> edits = loginDialogFields();
			edits.get(0).setText(name);
			edits.get(1).setText("secret1");
			final Dialog dialog = ShadowDialog.getLatestDialog();
			// Each login must finish and close the dialog before the next account is tried, so
			// TSession stores both accounts in order.
			text(dialog.getWindow().getDecorView(), "立 即 登 录").performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !dialog.isShowing();
				}
			});
		}

		// A new start: fresh statics, the same preferences.
		XXwanAppService.mSession = null;
		XXwanAppService.sessions = null;
		freshSessions();
		// Clears the record of started services so the wait below sees only the start caused by
		// the new manager.
		shadowOf(app).clearStartedServices();
		manager(Robolectric.buildActivity(Activity.class).setup().get());
		// The service is started asynchronously, so the test polls until a start is recorded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedService() != null;
			}
		});
		Intent started = shadowOf(app).getNextStartedService();
		// Runs the service with the exact intent the app started, which triggers auto-login.
		Robolectric.buildService(XXwanAppService.class, started).create().startCommand(0, 1);
		assertEquals(2, XXwanAppService.sessions.length);
		// Both accounts were saved, and the second one, the latest login, is chosen.
		assertEquals(names[1], XXwanAppService.mSession.userAccount);
		List<EditText> edits = loginDialogFields();
		// The new login dialog is prefilled with the chosen session's account and password.
		assertEquals(names[1], edits.get(0).getText().toString());
		assertEquals("secret1", edits.get(1).getText().toString());
	}
}
