// Stand-in for the LayaAir engine's APK update check: there is no update server, so it answers
// go-ahead (1) at once.
package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.i("AutoUpdateAPK", "no update, go ahead");
        callback.onReceiveValue(1);
    }
}
