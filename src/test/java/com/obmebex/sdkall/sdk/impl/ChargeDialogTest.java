/*
 * Drives the QYSDKManager payment dialog from start to end against StandInServer under
 * Robolectric. Each test starts StandInServer on a fresh activity and clears
 * XXwanAppService.mPayChannelList, so no channel list from an earlier test carries over.
 * payWithFirstChannel opens the view, waits for the channel GridView and clicks the first of its
 * cells. The shared listener stores the reported code and result, and answered() waits until code
 * is set, so code must go back to null before a second callback is awaited. StandInServer's paid
 * flag is reset after every test and decides whether an order reports as paid.
 */
package com.obmebex.sdkall.sdk.impl;

import static com.obmebex.sdkall.sdk.common.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.GridView;

import com.obmebex.sdkall.sdk.QYSDKManager;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.entity.PayResult;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeDialogTest {
	private Activity activity;
	private QYSDKManager manager;
	/**
	 * Volatile so a value written by the callback is seen by the test thread that polls it; null
	 * means no callback has arrived yet.
	 */
	private volatile Integer code;
	private volatile Object result;
	private final OnpayListener listener = new OnpayListener() {
		@Override
		public void payResult(int c, Object r) {
			code = c;
			result = r;
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StandInServer.start(activity);
		// Cleared so a channel list left in this static field by an earlier test does not carry
		// over into this dialog.
		XXwanAppService.mPayChannelList = null;
		manager = manager(activity);
	}

	@After
	public void unpaid() {
		StandInServer.setPaid(false);
	}

	/** Opens the payment view, waits for the channels from the server and picks the first. */
	private Dialog payWithFirstChannel(String roleName) throws Exception {
		manager.showPaymentView("S1", "R1", roleName, "info", 6, 1, listener, 2, "url");
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ChargeDialog);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !all(dialog.getWindow().getDecorView(), GridView.class).isEmpty();
			}
		});
		GridView grid = all(dialog.getWindow().getDecorView(), GridView.class).get(0);
		// The dialog must list three channels from StandInServer before the first one, at position
		// 0, is clicked to place the order.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
		return dialog;
	}

	private Callable<Boolean> answered() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return code != null;
			}
		};
	}

	@Test
	public void pickedChannelPaysAndReportsUnpaidThenPaid() throws Exception {
		Dialog dialog = payWithFirstChannel("jone");
		waitFor(answered());
		// While StandInServer reports unpaid, the callback carries a non-zero code and orderStatus
		// 0, and the dialog has closed.
		assertNotEquals(0, (int) code);
		assertEquals(0, ((PayResult) result).orderStatus);
		assertFalse(dialog.isShowing());

		// Reset so answered() waits for the second callback and does not return at once on the
		// first one's code.
		code = null;
		StandInServer.setPaid(true);
		payWithFirstChannel("jone");
		waitFor(answered());
		assertEquals(0, (int) code);
		assertEquals(13, ((PayResult) result).paymentId);
		assertEquals(1, ((PayResult) result).orderStatus);
	}

	@Test
	public void aRefusedOrderShowsTheCheckMessageAndPaysNothing() throws Exception {
		// An empty role name fails the order check, so the toast shows the check message, no
		// callback arrives and the dialog stays open.
		Dialog dialog = payWithFirstChannel("");
		assertEquals("roleName不能为空值", ShadowToast.getTextOfLatestToast());
		assertNull(code);
		assertTrue(dialog.isShowing());
		// A full back press, down then up, cancels the open dialog, which then reports a non-zero
		// code with a non-null result.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(answered());
		assertNotEquals(0, (int) code);
		assertNotNull(result);
	}

	@Test
	public void offlineOrOverlongCallbackInfoOpensNothing() {
		// With 256 characters of callback info, showPaymentView opens no dialog at all.
		StringBuilder info = new StringBuilder();
		for (int i = 0; i < 256; i++) {
			info.append('x');
		}
		manager.showPaymentView("S1", "R1", "jone", info.toString(), 6, 1, listener, 2, "url");
		assertNull(ShadowDialog.getLatestDialog());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the call shows the connection-failure toast instead of a dialog,
		// and the listener is never called.
		shadowOf(cm).setActiveNetworkInfo(null);
		manager.showPaymentView("S1", "R1", "jone", "info", 6, 1, listener, 2, "url");
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(code);
	}
}
