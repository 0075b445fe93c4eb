// Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here).
// There is no billing service behind it: every payment answers unpaid (onFailed). The order and
// role it was given are kept.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();
    public OrderInfo orderInfo;
    public GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        Log.i(Sdk.TAG, "pay " + orderInfo.cpOrderID + " " + orderInfo.amount);
        QuickSDK.getInstance().payNotifier.onFailed(orderInfo.cpOrderID, "unpaid", orderInfo.extrasParams);
    }
}
