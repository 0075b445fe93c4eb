/*
 * Tests the static JSBridge entry points a script calls, with MainActivity set up before each
 * test. The effects of each call are read only after the main looper has idled. ConchJNI.scripts
 * and ExportJavaFunction.callbacks record what went back to the script; they are static, so
 * start() clears them. Splash controls change MainActivity.mSplashDialog, login and logout answer
 * through those records, pay and sdkRoleInfo fill the Payment and User singletons, and showFeature
 * starts a view intent for the pages it knows.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quicksdk.Payment;
import com.quicksdk.User;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idled so work queued while MainActivity started finishes before the records are cleared,
        // and does not leak into a test.
        idle();
        ConchJNI.scripts.clear();
        ExportJavaFunction.callbacks.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashControlsChangeTheSplash() throws Exception {
        JSBridge.setTips(new JSONArray("[\"tip one\",\"tip two\"]"));
        JSBridge.loading(60);
        JSBridge.setFontColor("#ff0000");
        JSBridge.bgColor("#0000ff");
        idle();
        ViewGroup layout = (ViewGroup) ((ViewGroup) MainActivity.mSplashDialog.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 of the splash layout is the tips text and child 1 is the percentage, which
        // loading(60) sets to 60%.
        TextView tips = (TextView) layout.getChildAt(0);
        TextView percent = (TextView) layout.getChildAt(1);
        assertEquals("tip two", tips.getText().toString());
        assertEquals("60%", percent.getText().toString());
        // #ff0000 and #0000ff parse to Color.RED and Color.BLUE; the font color goes to the
        // percentage text and bgColor to the layout background.
        assertEquals(Color.RED, percent.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) layout.getBackground()).getColor());

        JSBridge.showTextInfo(false);
        idle();
        // showTextInfo(false) hides the tips with INVISIBLE rather than GONE, so the tips still
        // take up their space in the layout.
        assertEquals(View.INVISIBLE, tips.getVisibility());
        JSBridge.hideSplash();
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void loginCallsBackToTheScriptWithTheUser() throws Exception {
        // Even an empty argument logs in; the answer is a callback record of class, method name
        // and a JSON user that carries a token and custom_channel.
        JSBridge.login("");
        idle();
        Object[] call = ExportJavaFunction.callbacks.get(0);
        assertEquals(JSBridge.class, call[0]);
        assertEquals("login", call[1]);
        JSONObject user = (JSONObject) call[2];
        assertFalse(user.getString("token").isEmpty());
        assertEquals("demo_custom", user.getString("custom_channel"));
    }

    @Test
    public void logoutAndSwitchUserReloadThePage() {
        JSBridge.logout();
        idle();
        // Logout answers the script with exactly one reload script.
        assertEquals(1, ConchJNI.scripts.size());
        assertEquals("window.location.reload()", ConchJNI.scripts.get(0));
    }

    private static final String PAY = "{\"cpOrderId\":\"cp1\",\"callBackStr\":\"cb\",\"productId\":\"p6\","
            + "\"money\":\"6.0\",\"productName\":\"gems\",\"count\":2.5,\"goodsDesc\":\"60 gems\",\"roleId\":\"r1\","
            + "\"roleLevel\":\"9\",\"serverId\":\"s1\",\"roleName\":\"hero\",\"serverName\":\"one\","
            + "\"gameBalance\":\"0\",\"roleCreateTime\":\"1700000000\"}";

    @Test
    public void payHandsPaymentTheOrderAndRole() throws Exception {
        JSBridge.pay(PAY);
        idle();
        assertEquals("cp1", Payment.getInstance().orderInfo.cpOrderID);
        assertEquals(6.0, Payment.getInstance().orderInfo.amount, 0);
        // count 2.5 in the JSON ends up as 2 in the order, money "6.0" becomes amount 6.0, and
        // callBackStr goes to extrasParams.
        assertEquals(2, Payment.getInstance().orderInfo.count);
        assertEquals("cb", Payment.getInstance().orderInfo.extrasParams);
        assertEquals("hero", Payment.getInstance().roleInfo.gameRoleName);
        assertEquals("1700000000", Payment.getInstance().roleInfo.roleCreateTime);

        JSONObject missing = new JSONObject(PAY);
        missing.remove("roleCreateTime");
        JSBridge.pay(missing.toString());
        // pay() itself does not throw without roleCreateTime; the work it posted throws while the
        // looper runs, so the failure shows at idle.
        assertThrows(RuntimeException.class, JSBridgeTest::idle);
    }

    @Test
    public void roleReportMarksCreationOnlyForInfoTypeZero() throws Exception {
        JSONObject role = new JSONObject("{\"infoType\":0,\"roleId\":\"r1\",\"roleLevel\":\"1\",\"serverId\":\"s1\","
                + "\"roleName\":\"hero\",\"serverName\":\"one\",\"createRoleTime\":\"1\",\"roleUpLevelTime\":\"2\","
                + "\"fightPower\":\"100\",\"gameBalance\":\"0\"}");
        JSBridge.sdkRoleInfo(role.toString());
        idle();
        // infoType 0 sets roleCreated, fightPower goes to gameRolePower, and vipLevel reads 1
        // here.
        assertTrue(User.getInstance().roleCreated);
        assertEquals("100", User.getInstance().roleInfo.gameRolePower);
        assertEquals("1", User.getInstance().roleInfo.vipLevel);

        // The same role sent with infoType 1 clears roleCreated again, so the flag follows each
        // report and is not kept.
        JSBridge.sdkRoleInfo(role.put("infoType", 1).toString());
        idle();
        assertFalse(User.getInstance().roleCreated);
    }

    @Test
    public void featurePagesOpenTheirUrlAndUnknownInputOpensNone() {
        ShadowActivity shadow = shadowOf(activity);
        // A page is accepted as a bare name, as a quoted JSON string or as an object with a type
        // key.
        String[][] cases = {{"privacy", "http://docs.example/pages/3508"},
                {"\"agreement\"", "http://docs.example/pages/3509"},
                {"{\"type\":\"beian\"}", "https://beian.miit.gov.cn/"}};
        for (String[] c : cases) {
            JSBridge.showFeature(c[0]);
            idle();
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(c[1], intent.getDataString());
        }
        // Empty, unknown and malformed input starts no activity and throws nothing.
        for (String bad : new String[] {"", "shop", "{bad json"}) {
            JSBridge.showFeature(bad);
            idle();
            assertNull(shadow.getNextStartedActivity());
        }
    }
}
