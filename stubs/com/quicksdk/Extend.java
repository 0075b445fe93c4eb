// Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here).
// Channel facts come from the app itself: the device id and the manifest's meta-data.
package com.quicksdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

public class Extend {
    private static final Extend instance = new Extend();
    /** The application, set as it starts (QuickSdkApplication.onCreate). */
    Context context;

    public static Extend getInstance() {
        return instance;
    }

    public String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The stand-in is its own parent channel, type 0. */
    public int getParentChannelType() {
        return 0;
    }

    public String getExtrasConfig(String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
