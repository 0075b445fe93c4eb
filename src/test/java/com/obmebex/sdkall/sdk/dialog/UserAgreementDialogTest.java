/*
 * Checks UserAgreementDialog in two uses. Opened from the register view's agreement link, it loads
 * the protocol page in a WebView and has one close image. Built directly as a type 2 notice, it
 * shows plain text and no WebView. Closing that notice finishes the registered activity for
 * importance 1 but not for 0.
 */
package com.obmebex.sdkall.sdk.dialog;

import static com.obmebex.sdkall.sdk.common.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.entity.Notice;
import com.obmebex.sdkall.sdk.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementDialogTest {
	/**
	 * Built per test instance, since JUnit creates a new instance for each test method.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void registerAgreementLinkLoadsTheProtocolPage() {
		StandInServer.start(activity);
		// A null listener is enough here, as only the dialogs are inspected.
		manager(activity).showLoginView(null, 1);
		LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
		text(login.getWindow().getDecorView(), "没有账号？点击一键注册>>").performClick();
		text(login.getWindow().getDecorView(), "《用户服务协议》").performClick();

		UserAgreementDialog dialog = (UserAgreementDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = all(dialog.getWindow().getDecorView(), WebView.class).get(0);
		assertEquals("http://sdk.example/protocol.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(1, all(dialog.getWindow().getDecorView(), ImageView.class).size());
	}

	/** Shows a type 2 notice of the given importance and closes it. */
	private UserAgreementDialog closeNotice(int importance) {
		// The notice is a static shared field, and its importance is what decides whether closing
		// exits, per the test below.
		XXwanAppService.notice = new Notice();
		XXwanAppService.notice.importance = importance;
		// Registers the activity with MyApplication, whose activities are what an importance 1
		// close is expected to finish.
		MyApplication.getInstance().addActivity(activity);
		UserAgreementDialog dialog = new UserAgreementDialog(activity, 2);
		dialog.setTitle("公告");
		dialog.setcontent("停服维护");
		dialog.show();
		View root = dialog.getWindow().getDecorView();
		assertNotNull(text(root, "停服维护"));
		assertTrue(all(root, WebView.class).isEmpty());
		// The first visible ImageView is the close control; clicking it must dismiss the dialog.
		all(root, ImageView.class).get(0).performClick();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	@Test
	public void closingAnImportantNoticeExitsTheSdkActivities() {
		// Importance 0 leaves the activity running; the second call reuses the same activity, and
		// importance 1 finishes it.
		closeNotice(0);
		assertFalse(activity.isFinishing());
		closeNotice(1);
		assertTrue(activity.isFinishing());
	}
}
