/*
 * Robolectric tests of ShwoActivity. The pipe-separated "data" extra is turned into a signed query
 * URL loaded in its WebView, and an extra with too few fields makes activity setup throw.
 */
package com.obmebex.sdkall.dexutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obmebex.sdkall.sdk.http.RHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShwoActivityTest {

    private static Intent data(String data) {
        // Builds the launch intent, putting the raw pipe-separated string under the extra "data".
        return new Intent(RuntimeEnvironment.getApplication(), ShwoActivity.class).putExtra("data", data);
    }

    @Test
    public void loadsPairsInKeyOrderSignedWithTheirMd5() {
        ShwoActivity activity = Robolectric.buildActivity(ShwoActivity.class, data("u|x|s1|r1|name|x|info")).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Reaches the WebView as the first child of the content view's first child, so the test
        // depends on that nesting.
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // md5("amount=10channel=yingyongb_miangame=qysdktestdemo_isoinfo=inforoleid=r1rolename=nameserver=s1username=u")
        String host = activity.getString(RHelper.getStringResIDByName(activity, "domain_host"));
        // The expected URL lists the parameters in alphabetical key order, with sign appended last
        // after the pairs it signs.
        assertEquals(host + "/frame/show?amount=10&channel=yingyongb_mian&game=qysdktestdemo_iso&info=info&roleid=r1"
                + "&rolename=name&server=s1&username=u&sign=4364b3cbd2ef2de753f87c207f76a1a5",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fewerThanSevenFieldsThrows() {
        // The trailing empty field is dropped by split, leaving six.
        try {
            Robolectric.buildActivity(ShwoActivity.class, data("u|x|s1|r1|name|x|")).setup();
            // Reached only if setup finishes without the index exception.
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
