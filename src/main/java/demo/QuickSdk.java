/*
 * Adapts the game's BaseSdk contract to QuickSDK and passes results back to the game page. init
 * registers every notifier before Sdk init runs, so init, login, logout, account-switch, pay and
 * exit results all reach these handlers. login stores the game's callback in the inherited
 * callBackMap under "onLogin", and the login notifier later reads it from there. sdkRoleInfo and
 * pay turn JSON strings from the game into GameRoleInfo and OrderInfo objects. A successful logout
 * or account switch reloads the page through ConchJNI, and the remaining lifecycle methods pass
 * mMainActivity straight to Sdk.
 */
package demo;

import android.content.Intent;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSdk extends BaseSdk{
    /**
     * Registers the handlers through chained setters on the QuickSDK singleton, so it must run
     * before Sdk init; init calls it just before that.
     */
    private void initQkNotifiers(){
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        // 初始化成功
                        Log.e("quicksdk","初始化成功");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e("quicksdk","初始化失败:"+code);
                    }
                })
                .setLoginNotifier(new LoginNotifier() {

                    @Override
                    public void onSuccess(UserInfo user) {
                        // The callback is looked up when the result arrives, not when login
                        // starts, so it is whichever callback the latest login() stored; if none
                        // was stored, the result is only logged.
                        CallBack back = callBackMap.get("onLogin");
                        if(back==null){
                            Log.e("quicksdk","登陆成功但onLogin回调为空，忽略");
                        }else{
                            // A null user is skipped without a log entry, and the game callback is
                            // not called.
                            if(user!=null){
                                Log.e("quicksdk","登陆成功\n\rUserID:  "+user.getUID()
                                                +"\n\rUserName:  "+user.getUserName()
                                                +"channel_id:"+Extend.getInstance().getParentChannelType()
                                );
                                try{
                                    // The object handed to the game carries uid, userName, token,
                                    // channel_id and custom_channel, the last two taken from
                                    // Extend at the moment login succeeds.
                                    JSONObject userInfo = new JSONObject();
                                    userInfo.put("uid", user.getUID());
                                    userInfo.put("userName", user.getUserName());
                                    userInfo.put("token", user.getToken());
                                    userInfo.put("channel_id", Extend.getInstance().getParentChannelType());
                                    userInfo.put("custom_channel", Extend.getInstance().getExtrasConfig("custom_channel"));
                                    back.run(userInfo);
                                }catch (Exception e){
                                    // A JSON failure is rethrown unchecked, so it does not reach
                                    // the game callback.
                                    throw new RuntimeException(e);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e("quicksdk","登陆失败:"+code);
                    }

                    @Override
                    public void onCancel() {
                        Log.e("quicksdk", "取消登陆");
                    }
                })

                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        Log.e("quicksdk","注销成功");

                        // Reloading the page restarts the game scripts from the start, which drops
                        // the logged-out session's state on the JavaScript side.
                        ConchJNI.RunJS("window.location.reload()");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e("quicksdk","注销失败:"+code);
                    }

                }).setSwitchAccountNotifier(new SwitchAccountNotifier(){
            @Override
            public void onSuccess(UserInfo userInfo){
                if(userInfo!=null){
                    Log.e("quicksdk","切换账号成功\n\rUserID:  "+userInfo.getUID()
                            +"\n\rUserName:  "+userInfo.getUserName()
                    );
                    // The page reloads only when switch info is present; a null userInfo leaves
                    // the current session running.
                    ConchJNI.RunJS("window.location.reload()");
                }
            }

            @Override
            public void onFailed(String error, String msg){
                Log.e("quicksdk","切换账号失败:"+error);
            }

            @Override
            public void onCancel(){
                Log.e("quicksdk", "取消切换账号");
            }

        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID,
                                  String extrasParams) {
                Log.e("quicksdk","支付成功，sdkOrderID:"+sdkOrderID+",cpOrderID:"+cpOrderID);
            }
            @Override
            public void onFailed(String cpOrderID, String msg, String extrasParams) {
                Log.e("quicksdk","支付失败:pay failed,cpOrderID:"+cpOrderID+",message:"+msg);
            }
            @Override
            public void onCancel(String cpOrderID) {
                Log.e("quicksdk","支付取消，cpOrderID:"+cpOrderID);
            }
        }).setExitNotifier(new ExitNotifier(){
            @Override
            public void onSuccess(){
                // Ends this process once the SDK reports a successful exit, so no later lifecycle
                // callbacks run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.e("quicksdk","退出失败："+error);
            }

        });
    }
    @Override
    public void init() {
        // Orientation is set to portrait before init so the SDK is told before it starts.
        QuickSDK.getInstance().setIsLandScape(false);
        initQkNotifiers();
        // Init results arrive on the InitNotifier registered just above, and they are only logged.
        Sdk.getInstance().init(mMainActivity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
    }
    @Override
    public void login(CallBack callBack){
        Log.d("quicksdk",""+ Extend.getInstance().getDeviceID(mMainActivity));
        // Stored before the login call so the login notifier can find it; any earlier callback is
        // replaced.
        callBackMap.put("onLogin",callBack);
        User.getInstance().login(mMainActivity);
    }

    @Override
    public void sdkRoleInfo(String roleInfo) {
        try {
            JSONObject info = new JSONObject(roleInfo);
            // infoType 0 gives submitRole true and marks role creation, while any other number,
            // such as 1, gives false. A missing or non-numeric infoType throws here and is
            // rethrown as RuntimeException.
            boolean submitRole = info.getInt("infoType") == 0;//是否是创角
            GameRoleInfo gameRoleInfo = getRoleInfo(info);
            User.getInstance().setGameRoleInfo(mMainActivity, gameRoleInfo, submitRole);
        }catch(JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Each get call throws when its key is missing, so every listed key is required even where the
     * value is not used. The creation time is read from "createRoleTime" here but from
     * "roleCreateTime" in getPayRoleInfo.
     */
    private GameRoleInfo getRoleInfo(JSONObject roleInfo) {
        System.out.println("========"+roleInfo);
        GameRoleInfo info = new GameRoleInfo();
        try{
            // 必填字段，值未使用
            roleInfo.getInt("infoType");
            // Android's getString coerces non-string values, so a numeric roleLevel of 12 becomes
            // "12".
            String roleId = roleInfo.getString("roleId");//角色ID
            String roleLevel = roleInfo.getString("roleLevel");//角色等级
            String serverId = roleInfo.getString("serverId");//服务器ID
            String roleName = roleInfo.getString("roleName");//角色名
            String serverName = roleInfo.getString("serverName");//服务器名称
            String roleCreateTime = roleInfo.getString("createRoleTime");//角色创建时间
            // 必填字段，值未使用
            roleInfo.getString("roleUpLevelTime");
            String roleFightPower = roleInfo.getString("fightPower");//战力
            String gameBalance = roleInfo.getString("gameBalance");//充值余额
            info.setServerID(serverId);
            info.setServerName(serverName);
            info.setGameRoleName(roleName);
            info.setGameRoleID(roleId);
            info.setGameUserLevel(roleLevel);
            // VIP level is fixed at "1" whatever the input holds.
            info.setVipLevel("1");
            info.setGameBalance(gameBalance);
            info.setGameUserLevel(roleLevel);
            // Guild, gender, profession and friend fields are not in the input and are filled with
            // the fixed text "无".
            info.setPartyName("无");//工会，帮派
            info.setRoleCreateTime(roleCreateTime); //创建角色的时间
            info.setPartyId("无");
            info.setGameRoleGender("无");
            info.setGameRolePower(roleFightPower);//角色战力
            info.setPartyRoleId("无");
            info.setPartyRoleName("无");
            //职业名称
            info.setProfessionId("无");
            info.setProfession("无");
            info.setFriendlist("无");//玩家好友信息
        }catch(Exception e){
            throw new RuntimeException(e);
        }
        return info;
    }
    @Override
    public void pay(String payInfo){
        try{
            JSONObject payObject = new JSONObject(payInfo);
            // getPayInfo runs before getPayRoleInfo; if either throws, Payment.pay is never
            // called. The outcome arrives on the PayNotifier, which only logs it.
            Payment.getInstance().pay(mMainActivity, getPayInfo(payObject),getPayRoleInfo(payObject));
        }catch(JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a narrower role record than getRoleInfo, with no power or guild-role fields. It needs
     * "roleCreateTime" and does not require infoType.
     */
    private GameRoleInfo getPayRoleInfo(JSONObject roleInfo){
        System.out.println("========"+roleInfo);
        GameRoleInfo info = new GameRoleInfo();
        try{
            String roleId = roleInfo.getString("roleId");//角色ID
            String roleLevel = roleInfo.getString("roleLevel");//角色等级
            String serverId = roleInfo.getString("serverId");//服务器ID
            String roleName = roleInfo.getString("roleName");//角色名
            String serverName = roleInfo.getString("serverName");//服务器名称
            String roleGameBalance = roleInfo.getString("gameBalance");//充值余额
            String roleCreateTime = roleInfo.getString("roleCreateTime");//角色创建时间
            info.setServerID(serverId);
            info.setServerName(serverName);
            info.setGameRoleName(roleName);
            info.setGameRoleID(roleId);
            info.setGameUserLevel(roleLevel);
            info.setVipLevel("1");
            info.setGameBalance(roleGameBalance);
            info.setPartyName("无");//工会，帮派
            info.setRoleCreateTime(roleCreateTime); //创建角色的时间
        }catch(Exception e){
            throw new RuntimeException(e);
        }
        return info;
    }

    private OrderInfo getPayInfo(JSONObject orderInfo){
        OrderInfo info = new OrderInfo();
        try{
            String orderId = orderInfo.getString("cpOrderId");//cpOrderId
            String extrasParams = orderInfo.getString("callBackStr");//扩展字段
            String goodsId = orderInfo.getString("productId");//商品ID
            // getDouble accepts a number or a numeric string, so "6" and 6 both give 6.0. count
            // must be readable as an int.
            double money = orderInfo.getDouble("money");//商品价格
            String goodsName = orderInfo.getString("productName");//商品名称
            int  count = orderInfo.getInt("count");//商品数量
            String 	goodsDesc = orderInfo.getString("goodsDesc");	//商品描述

            info.setCpOrderID(orderId);
            info.setGoodsName(goodsName);
            info.setCount(count);
            info.setAmount(money);
            info.setGoodsID(goodsId);
            // The game's "callBackStr" is carried in the order's extras parameters.
            info.setExtrasParams(extrasParams);
            info.setGoodsDesc(goodsDesc);
        }catch(Exception e){
            throw new RuntimeException(e);
        }
        return info;
    }
    @Override
    public void sdkExit() {
        // 游戏退出界面
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // The result reaches the ExitNotifier, whose onSuccess kills the process.
            Sdk.getInstance().exit(mMainActivity);
        } else {
            Sdk.getInstance().exit(mMainActivity);
        }
    }
    @Override
    public void sdkSwitchUser(){
        // Switching user is done by logging out, so success reloads the page through the
        // LogoutNotifier and not the SwitchAccountNotifier.
        User.getInstance().logout(mMainActivity);
    }
    @Override
    public void logout(){
        User.getInstance().logout(mMainActivity);
    }
    @Override
    public void onCreate() {
        // Each lifecycle method below passes the host activity to the matching Sdk call.
        Sdk.getInstance().onCreate(mMainActivity);
    }
    @Override
    public void onStart() {
        Sdk.getInstance().onStart(mMainActivity);
    }
    @Override
    public void onRestart() {
        Sdk.getInstance().onRestart(mMainActivity);
    }
    @Override
    public void onPause() {
        Sdk.getInstance().onPause(mMainActivity);
    }
    @Override
    public void onResume() {
        Sdk.getInstance().onResume(mMainActivity);
    }
    @Override
    public void onStop() {
        Sdk.getInstance().onStop(mMainActivity);
    }
    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy(mMainActivity);
    }
    @Override
    public void onNewIntent(Intent intent) {
        // Only the intent is passed here; the activity is not.
        Sdk.getInstance().onNewIntent(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(mMainActivity, requestCode, resultCode, data);
    }

}
