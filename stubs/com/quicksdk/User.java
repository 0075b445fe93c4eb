// Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here).
// Login makes a user from this device and a fresh token; logout answers success; the reported
// role is kept.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    public GameRoleInfo roleInfo;
    public boolean roleCreated;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        String uid = Integer.toHexString((Sdk.getInstance().productCode + Extend.getInstance().getDeviceID(activity)).hashCode());
        UserInfo user = new UserInfo(uid, "player_" + uid, UUID.randomUUID().toString());
        Log.i(Sdk.TAG, "login " + uid);
        QuickSDK.getInstance().loginNotifier.onSuccess(user);
    }

    public void logout(Activity activity) {
        Log.i(Sdk.TAG, "logout");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        this.roleInfo = roleInfo;
        this.roleCreated = isCreate;
        Log.i(Sdk.TAG, "setGameRoleInfo " + roleInfo.gameRoleID + " create=" + isCreate);
    }
}
