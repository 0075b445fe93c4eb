/*
 * BaseSdk adapter that forwards game actions and activity lifecycle events to the QYManager
 * singleton, passing mMainActivity where a context is needed. JSON strings from the script layer
 * are parsed into the SDK's pay and role entities, and a missing or mistyped field is rethrown as
 * a RuntimeException. Results arrive asynchronously on mListener. A successful login becomes a
 * JSON object handed to the callback that login stored in callBackMap. A successful logout reloads
 * the script page, and a successful exit destroys the SDK and kills the process. mListener is
 * handed to the SDK only in init.
 */
package demo;

import android.content.Intent;
import android.util.Log;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class QYSdk extends BaseSdk{

    SDKListener  mListener = new SDKListener() {
        @Override
        public void onInit(int status) {

        }

        @Override
        public void onLogin(Object obj, int status) {
            // Present only if login ran first; the entry is never removed, so each later login
            // result reuses the most recently stored callback.
            CallBack callBack = callBackMap.get("onLogin");
            // Status 0 means success; on any other status the callback is not run, so the script
            // side gets no login reply.
            if (status == 0) {
                CallbackInfo cinfo = (CallbackInfo) obj;
                try {
                    JSONObject info = new JSONObject();
                    info.put("userId", cinfo.userId);
                    info.put("platformUserId", cinfo.platformUserId);
                    info.put("platformId", cinfo.platformId);
                    info.put("sign", cinfo.sign);
                    info.put("timestamp", cinfo.timestamp);
                    callBack.run(info);
                }catch (Exception e){
                    // A failing put or callback is rethrown unchecked and propagates out of the
                    // SDK's listener call.
                    throw new RuntimeException(e);
                }
            } else {
                Log.e("QYSdk", obj.toString());
            }
        }

        @Override
        public void onLogout(int status) {
            if (status == 0) {
                // Reloads the script page, restarting the game's script side from its start.
                ConchJNI.RunJS("window.location.reload()");
            }
        }

        @Override
        public void onExit(int status) {
            if (status == 0) {
                // The SDK is destroyed first because nothing after killProcess runs.
                QYManager.getInstace().sdkDestroy();
                // 退出游戏
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        }

        @Override
        public void onPay(int status) {
            if (status == 0) {
                // 支付完成
                System.out.println("支付流程完成");
            } else {
                // 支付失败或者退出支付页面
                System.out.println("支付失败或者退出支付页面");
            }
        }
    };

    @Override
    public void showPrivace(PrivaceBack back) {
        System.out.println("QYSdk showPrivace");
        QYManager.getInstace().showPrivace(mMainActivity, new PrivacyCallback() {
            @Override
            public void Agree(int id, String msg, String userId) {
                back.Agree();
            }

            @Override
            public void disAgree() {
                back.disAgree();
            }
        });
    }

    @Override
    public void init() {
        System.out.println("QYSdk init");
        SdkInitInfo initInfo = new SdkInitInfo();
        // The activity is the SDK's context, so mMainActivity must be set before init.
        initInfo.setmCtx(mMainActivity);
        QYManager.getInstace().init(initInfo, mListener);
    }

    @Override
    public void login(CallBack back) {
        System.out.println("QYSdk login ======================");
        // Stored before the SDK call so the callback is already in the map when onLogin fires.
        callBackMap.put("onLogin",back);
        QYManager.getInstace().login();
    }
    /**
     * 注销登录
     */
    public void logout() {
        QYManager.getInstace().logout();
    }
    /**
     * 支付
     */
    public void pay(String info) {
        try {
            JSONObject json = new JSONObject(info);
            QYManager.getInstace().pay(getPayInfo(json));
        }catch (JSONException e){
            throw new RuntimeException(e);
        }

    }

    /**
     * Every listed key is required because getString and getInt throw on a missing key. getInt
     * also accepts a numeric string such as "600". payType and moreCharge are read, but the entity
     * receives the fixed values 1 and 0. For example, input lacking "rate" throws JSONException,
     * which surfaces as a RuntimeException.
     */
    private QYPayInfo getPayInfo(JSONObject json){
        QYPayInfo payInfo = new QYPayInfo();
        try {
            String cpOrderId = json.getString("cpOrderId");
            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");
            String callBackStr = json.getString("callBackStr");
            String productId = json.getString("productId");
            int money = json.getInt("money");
            String payType = json.getString("payType");
            String moreCharge = json.getString("moreCharge");
            String productName = json.getString("productName");
            int rate = json.getInt("rate");
            String gameGold = json.getString("gameGold");
            payInfo.setCpOrderId(cpOrderId);
            payInfo.setRoleId(roleId);
            payInfo.setRoleName(roleName);
            payInfo.setProductId(productId);
            payInfo.setMoney(money);
            payInfo.setPayType(1);
            payInfo.setMoreCharge(0);
            payInfo.setProductName(productName);
            payInfo.setRate(rate);
            payInfo.setGameGold(gameGold);
            payInfo.setCallBackStr(callBackStr);
            return payInfo;
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }
    /**
     * 退出
     */
    public void sdkExit() {
        QYManager.getInstace().sdkExit();
    }
    /**
     * 游戏切换账号
     */
    public void sdkSwitchUser() {
        QYManager.getInstace().sdkSwitchUser();
    }
    /**
     * 上报角色信息
     */
    public void sdkRoleInfo(String info) {

        try {
            JSONObject json = new JSONObject(info);
            QYManager.getInstace().sdkRoleInfo(getRoleInfo(json));
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * The same required-key rule applies to all nine keys, with infoType read as an int; VIP
     * level, balance and party name are set to constants rather than taken from the JSON.
     */
    private RoleInfos getRoleInfo(JSONObject json){
        System.out.println("========" + json);
        RoleInfos roleInfos = new RoleInfos();
        try {
            int infoType = json.getInt("infoType");
            String roleId = json.getString("roleId");
            String roleLevel = json.getString("roleLevel");
            String serverId = json.getString("serverId");
            String roleName = json.getString("roleName");
            String serverName = json.getString("serverName");
            String createRoleTime = json.getString("createRoleTime");
            String roleUpLevelTime = json.getString("roleUpLevelTime");
            String fightPower = json.getString("fightPower");
            roleInfos.setInfoType(infoType);
            roleInfos.setRoleId(roleId);
            roleInfos.setRoleLevel(roleLevel);
            roleInfos.setServerId(serverId);
            roleInfos.setRoleName(roleName);
            roleInfos.setServerName(serverName);
            roleInfos.setCreateRoleTime(createRoleTime);
            roleInfos.setVip("1"); //VIP等级
            roleInfos.setBalance("0"); //剩余货币
            //所在帮派名称
            roleInfos.setPartyName("无帮派");
            roleInfos.setRoleUpLevelTime(roleUpLevelTime);
            roleInfos.setFightPower(fightPower);
            return roleInfos;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onPause() {
        // Each lifecycle hook passes the activity through; BaseSdk's empty onCreate and onDestroy
        // are not overridden here, so those two events are not forwarded.
        QYManager.getInstace().onPause(mMainActivity);
    }
    @Override
    public void onStart() {
        QYManager.getInstace().onStart(mMainActivity);
    }
    @Override
    public void onResume() {
        QYManager.getInstace().onResume(mMainActivity);
    }
    @Override
    public void onRestart() {
        QYManager.getInstace().onReStart(mMainActivity);
    }
    @Override
    public void onStop() {
        QYManager.getInstace().onStop(mMainActivity);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QYManager.getInstace().onActivityResult(mMainActivity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        QYManager.getInstace().onNewIntent(mMainActivity, intent);
    }
    /**
     * 销毁
     */
    public void sdkDestroy() {
        QYManager.getInstace().sdkDestroy();
    }


}
