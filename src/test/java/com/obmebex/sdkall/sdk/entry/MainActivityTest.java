/*
 * Exercises the demo MainActivity end to end under Robolectric against StandInServer. Tests click
 * its views by id and read the tvResult text it writes. start() binds a fresh manager, clears the
 * stored user, presses id 11 and waits for the init message, so every test begins initialized with
 * no user. Dialogs are found as ShadowDialog's latest dialog, and asynchronous steps are awaited
 * with waitFor, which idles the main looper between polls. shows() matches by containment, and a
 * test that waits twice for the same text clears tvResult in between.
 */
package com.obmebex.sdkall.sdk.entry;

import static com.obmebex.sdkall.sdk.common.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.interfaces.AdCallBack;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.dialog.LoginDialog;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.impl.ChargeDialog;
import com.obmebex.sdkall.sdk.request.PGRequest;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StandInServer.start(activity);
        manager(activity);
        UserDeclare.clearUser(activity);
        press(11);
        waitFor(shows("初始化成功"));
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
    }

    private Callable<Boolean> shows(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.tvResult.getText().toString().contains(text);
            }
        };
    }

    /**
     * Polls until the latest dialog is of the given type and showing, then returns it; if a dialog
     * of another type is shown later, the wait runs to the 10 s timeout.
     */
    private <T extends Dialog> T dialog(final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return type.isInstance(d) && d.isShowing();
            }
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginGivesTheCheckedCallbackInfo() throws Exception {
        String name = newName();
        new UserManager(activity).register(name, "secret1");
        press(12);
        View login = dialog(LoginDialog.class).getWindow().getDecorView();
        all(login, EditText.class).get(0).setText(name);
        all(login, EditText.class).get(1).setText("secret1");
        text(login, "立 即 登 录").performClick();
        waitFor(shows("CallbackInfo"));

        // The expected line has userId and platformUserId both equal to the stored user id,
        // platformId 000000, a 32-hex-digit sign and a numeric timestamp; (?s) lets .* cross line
        // breaks.
        String uid = UserDeclare.getUser(activity).getUserid();
        assertTrue(activity.tvResult.getText().toString(), activity.tvResult.getText().toString().matches("(?s).*CallbackInfo userId = " + uid
                + " ,platformUserId = " + uid + " ,platformId = 000000 ,sign = [0-9a-f]{32} ,timestamp = \\d+"));
        // The token check's waiting dialog came up and is gone.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The latest dialog is a dismissed ProgressDialog, so no other dialog was shown after it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginFailuresReachOnLoginWithTheirMessage() throws Exception {
        press(12);
        // Backing out of the login dialog is reported in tvResult as a login failure.
        dialog(LoginDialog.class).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(shows("登录失败"));

        // A sign the account server never issued is refused by the token check.
        String name = newName();
        // register returns the new user id under data.userid, which is put into a token-check
        // argument with a forged Sign.
        String uid = new UserManager(activity).register(name, "secret1").getJSONObject("data").getString("userid");
        Args args = new Args();
        args.args = "{\"userid\":\"" + uid + "\",\"Sign\":\"forged\"}";
        PGRequest.getInstance(activity).checkTokenByServer(args);
        waitFor(shows("登录验证失败，请重新登录"));
    }

    @Test
    public void payAfterRoleInfoShowsThePaymentViewAndReportsUnpaid() throws Exception {
        // Id 16 is pressed first; id 14 then opens a ChargeDialog whose channel list fills
        // asynchronously, so the test waits for an AdapterView to appear.
        press(16);
        press(14);
        final View pay = dialog(ChargeDialog.class).getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !all(pay, AdapterView.class).isEmpty();
            }
        });
        // text() throws if no visible view shows exactly this amount, so this line is itself an
        // assertion.
        text(pay, "充值金额：1.0 元");
        AdapterView<?> channels = all(pay, AdapterView.class).get(0);
        // Picking the first channel closes the payment view, and the activity reports the unpaid
        // result.
        channels.performItemClick(null, 0, 0);
        waitFor(shows("支付失败或者退出支付页面"));
        assertFalse(pay.isShown());
    }

    @Test
    public void refusedOrderReportsPayFailureWithoutPaymentView() throws Exception {
        press(16);
        QYPayInfo info = new QYPayInfo();
        info.setCpOrderId("c1");
        // An order with amount 0 is refused: the failure is reported, and no ChargeDialog ever
        // becomes the latest dialog.
        info.setMoney(0);
        QYManager.getInstace().pay(info);
        waitFor(shows("支付失败或者退出支付页面"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChargeDialog);
    }

    @Test
    public void logoutAndSwitchUser() throws Exception {
        press(13);
        waitFor(shows("注销成功"));
        // tvResult is cleared so the second wait sees the logout message from id 17 and not the
        // one left by id 13; id 17 then also brings up a LoginDialog.
        activity.tvResult.setText("");
        press(17);
        waitFor(shows("注销成功"));
        dialog(LoginDialog.class);
    }

    @Test
    public void exitAsksFirstAndEndsOnlyOnConfirm() throws Exception {
        // Back asks for confirmation first; the negative button leaves the process alive, while id
        // 15 followed by the positive button ends with ShadowProcess recording the kill.
        activity.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the looper so any posted exit work would have run before the process is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        press(15);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowProcess.wasKilled(Process.myPid());
            }
        });
    }

    @Test
    public void videoAdRewardsTheAdId() {
        final String[] reward = new String[1];
        // callback is a public field of the activity, replaced here to capture the reward data.
        activity.callback = new AdCallBack() {
            public void onReward(String data) {
                reward[0] = data;
            }

            public void onFail(String errorMessage) {
            }
        };
        press(18);
        // The reward arrives synchronously on the click, carrying "123456", along with the video
        // ad toast.
        assertEquals("123456", reward[0]);
        assertEquals("您开启了视频广告", ShadowToast.getTextOfLatestToast());
    }
}
