// Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here).
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Extend.getInstance().context = this;
    }
}
