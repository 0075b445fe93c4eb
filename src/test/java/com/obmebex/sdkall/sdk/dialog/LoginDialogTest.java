/*
 * Drives the SDK login dialog under Robolectric against StandInServer. open() shows the dialog
 * through a freshly bound manager, and each test then fills its fields or taps views found by
 * their exact visible text. Each test then checks the listener's code and result together with the
 * user and session stores. Requests run on other threads, so outcomes are awaited with waitFor,
 * which idles the main looper between polls.
 */
package com.obmebex.sdkall.sdk.dialog;

import static com.obmebex.sdkall.sdk.common.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.ui.RegistLayout;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
	private Activity activity;
	private LoginDialog dialog;
	private View root;
	/**
	 * Volatile because the listener may run on a worker thread while the test thread polls; it
	 * starts at 1, so an assertion of 0 or -26 only passes after a report.
	 */
	private volatile int code = 1;
	private volatile Object result;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StandInServer.start(activity);
		// Clears any user left by an earlier test before the dialog opens.
		UserDeclare.setUser(null);
		// manager() recycles a manager bound to an earlier test's activity, so the dialog is shown
		// on this one and getLatestDialog picks it up.
		manager(activity).showLoginView(new OnLoginListener() {
			@Override
			public void loginResult(int c, Object r) {
				code = c;
				result = r;
			}
		}, 1);
		dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		root = dialog.getWindow().getDecorView();
	}

	/**
	 * Needs both a delivered result and a closed dialog; a wrong password keeps the dialog open
	 * with result still null.
	 */
	private Callable<Boolean> loggedIn() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return result != null && !dialog.isShowing();
			}
		};
	}

	/**
	 * Relies on the first two visible EditTexts in tree order being account then password; all()
	 * skips views that are not shown.
	 */
	private void login(String account, String pwd) {
		List<EditText> edits = all(root, EditText.class);
		edits.get(0).setText(account);
		edits.get(1).setText(pwd);
		text(root, "立 即 登 录").performClick();
	}

	@Test
	public void accountLoginStoresTheUserAndReportsIt() throws Exception {
		// Registering straight through UserManager makes the account exist before the dialog tries
		// it, and newName keeps it unseen by earlier runs.
		String name = newName();
		new UserManager(activity).register(name, "secret1");
		login(name, "secret1");
		waitFor(loggedIn());
		assertEquals(0, code);
		assertEquals(name, ((User) result).getUsername());
		// One login must reach every store: UserDeclare, UserManager's current name, and the
		// session's account and password.
		assertEquals(name, UserDeclare.getUser(activity).getUsername());
		assertEquals(name, UserManager.getCurrentName(activity));
		assertEquals(name, XXwanAppService.mSession.userAccount);
		assertEquals("secret1", XXwanAppService.mSession.password);
	}

	@Test
	public void inputRulesAndAWrongPasswordStopTheLoginWithTheirMessage() throws Exception {
		// The empty account and the 3-character password are rejected without waiting, so their
		// toasts are already there when checked.
		login("", "secret1");
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		login("someone", "123");
		assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());
		String name = newName();
		new UserManager(activity).register(name, "secret1");
		login(name, "secret2");
		// Waits for either the error toast or a result, so a login that wrongly succeeds ends the
		// wait and fails the assertions below instead of timing out.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "密码错误".equals(ShadowToast.getTextOfLatestToast()) || result != null;
			}
		});
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(result);
	}

	/** Opens the one-key register view and waits until the quick account fills it. */
	private RegistLayout openRegister() throws Exception {
		text(root, "没有账号？点击一键注册>>").performClick();
		// root is refreshed so the calling test's later lookups search the window that now holds
		// the register view.
		root = dialog.getWindow().getDecorView();
		final RegistLayout regist = all(root, RegistLayout.class).get(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return regist.getUserAccount().length() > 0;
			}
		});
		return regist;
	}

	@Test
	public void quickRegisterNeedsTheAgreementThenLogsIn() throws Exception {
		RegistLayout regist = openRegister();
		String name = regist.getUserAccount();
		// A quick account is expected to be "xx" followed by digits, with a password of at least 6
		// characters.
		assertTrue(name.matches("xx\\d+") && regist.getPassword().length() >= 6);

		// With the agreement unchecked the register button only toasts; once checked, the same
		// click registers and logs in.
		CheckBox agree = all(root, CheckBox.class).get(0);
		agree.setChecked(false);
		text(root, "注 册").performClick();
		assertEquals("请勾选服务协议", ShadowToast.getTextOfLatestToast());

		agree.setChecked(true);
		text(root, "注 册").performClick();
		waitFor(loggedIn());
		assertEquals(0, code);
		assertEquals(name, ((User) result).getUsername());
		assertEquals(name, UserDeclare.getUser(activity).getUsername());
	}

	@Test
	public void anEditedRegisterFormRegistersTheTypedAccount() throws Exception {
		RegistLayout regist = openRegister();
		String name = newName();
		regist.editAccount.setText(name);
		regist.editPwd.setText("secret2");
		all(root, CheckBox.class).get(0).setChecked(true);
		text(root, "注 册").performClick();
		waitFor(loggedIn());
		assertEquals(name, ((User) result).getUsername());
		assertEquals(name, UserDeclare.getUser(activity).getUsername());
		// Logging in again through UserManager proves the server stored the typed account and
		// password rather than the generated ones.
		assertEquals(name, new UserManager(activity).parseJSON(new UserManager(activity).login(name, "secret2")).getUsername());
	}

	@Test
	public void backKeyReportsMinus26() {
		// The back key reports -26 to the listener at once and dismisses the dialog, with no
		// waiting needed.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(-26, code);
		assertFalse(dialog.isShowing());
	}
}
