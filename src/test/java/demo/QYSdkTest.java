/*
 * Runs the QYSdk path from the privacy prompt through login, role report, payment and logout on
 * MainActivity, with StandInServer answering. The test sets QYSdk's mMainActivity and installs it
 * as JSBridge.sdk, so script calls made through JSBridge reach it. Order matters: init runs only
 * from the privacy Agree callback, and login needs an account registered first. shown() waits
 * until a dialog of the given type is the latest and is showing, then returns its decor view for
 * field lookups. The second test checks that pay rejects JSON with missing keys.
 */
package demo;

import static com.obmebex.sdkall.sdk.common.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.obmebex.sdkall.dialog.PrivacyDialog;
import com.obmebex.sdkall.frame.QYSdkManager;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.dialog.LoginDialog;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.impl.ChargeDialog;
import com.obmebex.sdkall.utils.PrivaceUtils;

import java.util.concurrent.Callable;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QYSdkTest {

    private static View shown(final Class<?> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both checks are needed, since a dialog of the right type that is already
                // dismissed would otherwise pass.
                return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void consentInitsThenScriptLoginRoleAndPayGoThroughQYManager() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInServer.start(main);
        manager(main);
        // Cleared so no saved user carries over from an earlier run.
        UserDeclare.clearUser(main);
        ExportJavaFunction.callbacks.clear();
        ConchJNI.scripts.clear();
        final QYSdk sdk = new QYSdk();
        sdk.mMainActivity = main;
        JSBridge.sdk = sdk;

        sdk.showPrivace(new PrivaceBack() {
            public void Agree() {
                // init runs only from Agree, so the SDK is set up only after consent; disAgree
                // does nothing here.
                sdk.init();
            }

            public void disAgree() {
            }
        });
        View privacy = shown(PrivacyDialog.class);
        privacy.findViewById(PrivaceUtils.getViewId(main, "pgame_pri_agree")).performClick();
        // After agreeing, QYSdkManager holds the main activity as its context.
        assertSame(main, QYSdkManager.mCtx);

        String name = newName();
        // The user id returned by registration is the id the login answer must carry.
        String uid = new UserManager(main).register(name, "secret1").getJSONObject("data").getString("userid");
        JSBridge.login("{}");
        View login = shown(LoginDialog.class);
        all(login, EditText.class).get(0).setText(name);
        all(login, EditText.class).get(1).setText("secret1");
        text(login, "立 即 登 录").performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ExportJavaFunction.callbacks.isEmpty();
            }
        });
        Object[] call = ExportJavaFunction.callbacks.get(0);
        assertEquals("login", call[1]);
        JSONObject info = (JSONObject) call[2];
        assertEquals(uid, info.getString("userId"));
        // userId and platformUserId both equal the registered id, platformId is 000000, sign is 32
        // lower-case hex digits and timestamp is digits only.
        assertEquals(uid, info.getString("platformUserId"));
        assertEquals("000000", info.getString("platformId"));
        assertTrue(info.getString("sign").matches("[0-9a-f]{32}"));
        assertTrue(info.getString("timestamp").matches("\\d+"));

        // The role is reported before pay, so the charge dialog can show role 阿七 and server s9.
        JSBridge.sdkRoleInfo("{\"infoType\":0,\"roleId\":\"r7\",\"roleLevel\":\"1\",\"serverId\":\"s9\",\"roleName\":\"阿七\","
                + "\"serverName\":\"一区\",\"createRoleTime\":\"1\",\"roleUpLevelTime\":\"1\",\"fightPower\":\"5\"}");
        JSBridge.pay("{\"cpOrderId\":\"o" + name + "\",\"roleId\":\"r7\",\"roleName\":\"阿七\",\"callBackStr\":\"cb\",\"productId\":\"p1\","
                + "\"money\":\"600\",\"payType\":\"1\",\"moreCharge\":\"0\",\"productName\":\"金币\",\"rate\":10,\"gameGold\":\"金\"}");
        final View pay = shown(ChargeDialog.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !all(pay, AdapterView.class).isEmpty();
            }
        });
        // These lookups check that money "600" shows as 600.0 and that the server is shown by its
        // serverId, s9, not by its serverName.
        text(pay, "充值金额：600.0 元");
        text(pay, "角色：阿七");
        text(pay, "区服：s9");

        JSBridge.logout();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ConchJNI.scripts.contains("window.location.reload()");
            }
        });
    }

    @Test
    public void payJsonWithAMissingKeyThrows() {
        try {
            // Only cpOrderId is present, so pay throws on the keys that are missing.
            new QYSdk().pay("{\"cpOrderId\":\"1\"}");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
