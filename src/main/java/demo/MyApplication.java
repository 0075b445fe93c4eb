/*
 * Application class that runs its superclass's startup and logs that onCreate ran.
 */
package demo;

import android.util.Log;

import com.quicksdk.QuickSdkApplication;

public class MyApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("MyApplication", "=========>>onCreate()");
    }
}
