/*
 * Checks LoginActivityImpl and the LoginActivity it asks its caller to start, with StandInServer
 * answering account calls. start() clears the saved sessions and starts StandInServer. It then
 * calls LoginActivityImpl.start with a main-looper Handler and message code 7, and builds
 * LoginActivity from the intent the caller was asked to start. The screen keeps a stack of
 * layouts: the register button pushes a RegistLayout over the LoginLayout and back pops one, so
 * back on the last layout finishes the activity and reports to the Handler. content() returns the
 * layout on top.
 */
package com.obmebex.sdkall.sdk.impl;

import static com.obmebex.sdkall.sdk.common.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obmebex.sdkall.sdk.LoginActivity;
import com.obmebex.sdkall.sdk.LoginCallbackInfo;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.ui.LoginLayout;
import com.obmebex.sdkall.sdk.ui.RegistLayout;
import com.obmebex.sdkall.sdk.util.TSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityImplTest {
	private final List<Message> messages = new ArrayList<Message>();
	private LoginActivity screen;

	@Before
	public void start() throws Exception {
		// The saved-account test depends on this, since it expects no popup before any session is
		// saved.
		freshSessions();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		StandInServer.start(caller);
		LoginActivityImpl.start(caller, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles msg after handleMessage returns, which would
				// clear its what and obj before the test reads them.
				messages.add(Message.obtain(msg));
			}
		}, 7);
		// Robolectric only records the started intent and does not launch it, so the test builds
		// LoginActivity from that same intent with its extras.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private View content() {
		// The first child of android.R.id.content is the layout now shown.
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void back() {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idled so messages posted to the main-looper Handler are delivered before the test checks
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerViewIsPushedAndBackOnTheLastViewReportsToTheHandler() {
		assertTrue(content() instanceof LoginLayout);
		// View 104 pushes the register layout, which comes filled with a quick account: xx
		// followed by digits, and a password of at least six characters.
		screen.findViewById(104).performClick();
		RegistLayout regist = (RegistLayout) content();
		assertTrue(regist.getUserAccount().matches("xx\\d+"));
		assertTrue(regist.getPassword().length() >= 6);

		back();
		assertTrue(content() instanceof LoginLayout);
		// The first back only pops the register view, so nothing is reported until the last layout
		// is left.
		assertTrue(messages.isEmpty());
		back();
		assertTrue(screen.isFinishing());
		assertEquals(1, messages.size());
		assertEquals(7, messages.get(0).what);
		// The report uses what 7, the code passed to start, with a LoginCallbackInfo whose
		// statusCode is -2 when the user backs out.
		assertEquals(-2, ((LoginCallbackInfo) messages.get(0).obj).statusCode);
	}

	@Test
	public void savedAccountListShowsTheSessionsAndAPickFillsBothFields() {
		LoginLayout login = (LoginLayout) content();
		login.idownView.performClick();
		// With no saved sessions, the drop-down button opens no popup.
		assertNull(shadowOf(screen.getApplication()).getLatestPopupWindow());

		Session a = new Session(), b = new Session();
		a.userAccount = "player_a";
		a.password = "pass_a1";
		b.userAccount = "player_b";
		b.password = "pass_b1";
		TSession.getInstance(screen).update(a);
		TSession.getInstance(screen).update(b);

		login.idownView.performClick();
		PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 picks player_a, which was saved before player_b, so the list shows the
		// later-saved session first.
		list.performItemClick(null, 1, 1);
		assertEquals("player_a", login.getUserAccount());
		assertEquals("pass_a1", login.getPassword());
		assertFalse(popup.isShowing());
	}

	@Test
	public void loginAndRegisterButtonsUseTheTypedAndQuickAccounts() {
		screen.findViewById(102).performClick();
		// Pressing view 102 with an empty account field only shows the enter-account toast.
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		String name = newName();
		// The account is registered on StandInServer first, so the typed login through view 101
		// succeeds and sets UserManager.currentUser.
		new UserManager(screen).register(name, "secret1");
		LoginLayout login = (LoginLayout) content();
		login.setEditAccount(name);
		login.setEditPwd("secret1");
		screen.findViewById(101).performClick();
		assertEquals(name, UserManager.currentUser.getUsername());

		screen.findViewById(104).performClick();
		RegistLayout regist = (RegistLayout) content();
		// With the first check box ticked, view 121 registers the quick account shown in the
		// fields, and that account becomes both the saved user and the current name.
		all(regist, CheckBox.class).get(0).setChecked(true);
		screen.findViewById(121).performClick();
		assertEquals(regist.getUserAccount(), UserDeclare.getUser(screen).getUsername());
		assertEquals(regist.getUserAccount(), UserManager.getCurrentName(screen));

		regist.editAccount.setText("12345678");
		screen.findViewById(121).performClick();
		// An account made only of digits is refused with this toast.
		assertEquals("帐号不能为纯数字", ShadowToast.getTextOfLatestToast());
		String typed = newName();
		regist.editAccount.setText(typed);
		regist.editPwd.setText("secret2");
		screen.findViewById(121).performClick();
		assertEquals(typed, UserDeclare.getUser(screen).getUsername());
		// Logging in again with the typed password shows the account was registered on
		// StandInServer and not only saved on the device.
		assertEquals(typed, new UserManager(screen).parseJSON(new UserManager(screen).login(typed, "secret2")).getUsername());
	}
}
