/*
 * Covers the privacy consent flow. On the first PrivacyActivity launch a PrivacyDialog shows a
 * message with two clickable links, each opening an ACTION_VIEW page on the StandInServer host.
 * Agreeing stores an "isagree" flag under the package name, starts MainActivity and finishes the
 * activity. A second launch finds the flag, shows no dialog and goes straight to MainActivity, so
 * the two launches depend on running in this order. Refusing through QYManager.showPrivace calls
 * disAgree and stores nothing.
 */
package com.obmebex.sdkall.sdk.entry;

import static com.obmebex.sdkall.sdk.common.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.dialog.PrivacyDialog;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.utils.PrivaceUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Waits because the dialog may come up after posted or background work, then returns it.
     */
    private static PrivacyDialog shown() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PrivacyDialog;
            }
        });
        return (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, Activity activity, String id) {
        // Views are looked up through PrivaceUtils.getViewId by resource name, so the id strings
        // must match the layout's names.
        dialog.findViewById(PrivaceUtils.getViewId(activity, id)).performClick();
    }

    @Test
    public void firstRunShowsBothLinksAndAgreeOpensTheButtonScreenOnce() throws Exception {
        PrivacyActivity first = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Expected URL prefix; a link's type is appended, e.g. host + "/frame/page?game=" +
        // package + "&type=agreement" for the 用户协议 link.
        String page = StandInServer.start(first).host() + "/frame/page?game=" + first.getPackageName() + "&type=";
        PrivacyDialog dialog = shown();

        TextView message = dialog.pgame_dia_tv_message;
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // The linked word is read from the span's own range, so the check does not depend on
            // the order of the spans.
            String word = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(message);
            // getNextStartedActivity consumes the intent, so each loop turn sees only the intent
            // from its own click.
            Intent view = shadowOf(first).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(page + (word.equals("用户协议") ? "agreement" : "privacy"), view.getDataString());
        }

        click(dialog, first, "pgame_pri_agree");
        assertFalse(dialog.isShowing());
        assertTrue(PrivaceUtils.contains(first, first.getPackageName(), "isagree"));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second run asks nothing and goes straight on.
        ShadowDialog.reset();
        PrivacyActivity second = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeEndsWithoutStoringConsent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.start(activity);
        final boolean[] refused = new boolean[1];
        QYManager.getInstace().showPrivace(activity, new PrivacyCallback() {
            public void Agree(int code, String agreement, String privacy) {
            }

            public void disAgree() {
                refused[0] = true;
            }
        });
        PrivacyDialog dialog = shown();
        click(dialog, activity, "pgame_pri_disagree");
        assertTrue(refused[0]);
        assertFalse(dialog.isShowing());
        // No consent flag is present after disagreeing.
        assertFalse(PrivaceUtils.contains(activity, activity.getPackageName(), "isagree"));
    }
}
