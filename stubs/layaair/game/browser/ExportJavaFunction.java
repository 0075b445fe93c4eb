// Stand-in for the LayaAir engine's callback into the game script: it keeps and logs each call.
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {
    public static final List<Object[]> callbacks = new ArrayList<>();

    public static void CallBackToJS(Class<?> target, String method, Object value) {
        callbacks.add(new Object[] {target, method, value});
        Log.i("ExportJavaFunction", "CallBackToJS " + target.getName() + "." + method + " " + value);
    }
}
