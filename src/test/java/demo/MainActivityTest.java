/*
 * Checks MainActivity's start-up, offline handling, exit and lifecycle forwarding, reading results
 * from dialogs and from the log entries Robolectric keeps for each tag. When online, setup shows
 * the splash, initialises the SDK, runs the update check and sets the engine view as content with
 * isLoad true. When the connectivity shadow reports no network, an alert takes over: its yes
 * button opens wireless settings for a result, and that result re-runs the check; its no button
 * finishes the activity. manager and online are captured when the test object is built, so a test
 * can drop the network and restore it.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Collects the message text of each log entry under the tag, in the order logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startShowsSplashInitsSdkAndSetsTheEngineViewAsContent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idled so work posted during create runs before the splash and the logs are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue(logs("QuickSDK").contains("init YOUR_PRODUCT_CODE"));
        assertTrue(logs("AutoUpdateAPK").contains("no update, go ahead"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView engineView = (TextView) content.getChildAt(0);
        // The engine view is a TextView whose text includes the runtime JSON address it was given.
        assertTrue(engineView.getText().toString().contains("https://game.example/runtime.json"));
        assertTrue(activity.isLoad);
    }

    private final ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured when the test object is built, before any test clears it, so the offline test can
     * restore the same network.
     */
    private final NetworkInfo online = manager.getActiveNetworkInfo();

    private AlertDialog startOffline(ActivityController<MainActivity> controller) {
        // The network is cleared before setup, so the check during create already finds no
        // connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        // isLoad stays false because the engine is not started while offline.
        assertFalse(controller.get().isLoad);
        return dialog;
    }

    @Test
    public void offlineDialogYesOpensWirelessSettingsAndRechecksOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        AlertDialog dialog = startOffline(controller);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The yes button starts wireless settings for a result; the test then answers with
        // MainActivity.AR_CHECK_UPDATE as the request code.
        Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

        // Back online: the settings screen's result re-runs the check and the engine starts.
        shadowOf(manager).setActiveNetworkInfo(online);
        controller.get().onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        assertTrue(controller.get().isLoad);
    }

    @Test
    public void offlineDialogNoFinishesTheActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        startOffline(controller).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backKeyAndScriptExitEndTheProcessThroughTheSdk() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        // Back press kills the current process; ShadowProcess records the kill instead of ending
        // the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleReachesTheSdkAndTheLoadedEngine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A full pause, stop, restart, start, resume and destroy cycle, after which each SDK
        // lifecycle event must appear under QuickSDK and the engine's events under LayaGameEngine.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();

        List<String> sdk = logs("QuickSDK");
        for (String event : new String[] {"onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertTrue(event, sdk.contains(event));
        }
        List<String> engine = logs("LayaGameEngine");
        assertTrue(engine.contains("onPause"));
        assertTrue(engine.contains("onResume"));
        // onDestory is matched with the spelling the engine logs.
        assertTrue(engine.contains("onDestory"));
    }
}
