/*
 * Checks ChatDialog's confirm button while Robolectric's main looper runs only when told to. The
 * button starts disabled and counts down from 5 seconds in its text. It then becomes enabled with
 * white text, and a click on it closes the dialog.
 */
package com.obmebex.sdkall.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import com.obmebex.sdkall.utils.PrivaceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatDialogTest {

    @Test
    public void buttonCountsDownFiveSecondsThenEnablesAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatDialog dialog = new ChatDialog(activity);
        dialog.show();
        Button ok = dialog.findViewById(PrivaceUtils.getViewId(activity, "pgame_chat_ok"));
        // Disabled right after show, before any tick has run.
        assertFalse(ok.isEnabled());

        // The first tick runs a moment after the start, as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("我已知悉 5秒", ok.getText().toString());
        // Four more seconds of looper time bring the count from 5 to 1, one step per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("我已知悉 1秒", ok.getText().toString());
        assertFalse(ok.isEnabled());

        // The fifth second ends the countdown: the seconds suffix disappears and the button is
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("我已知悉", ok.getText().toString());
        assertTrue(ok.isEnabled());
        assertEquals(Color.WHITE, ok.getCurrentTextColor());
        ok.performClick();
        // A click on the enabled button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
