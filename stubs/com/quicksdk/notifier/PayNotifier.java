// Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here).
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onFailed(String cpOrderID, String msg, String extrasParams);
    void onCancel(String cpOrderID);
}
