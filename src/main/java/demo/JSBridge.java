/*
 * Static entry points that the game's script layer calls, plus the return path for login results.
 * Almost every call is reposted to a handler on the main looper, so the splash dialog and the SDK
 * are touched only on the UI thread. The static sdk field and MainActivity.mSplashDialog are
 * assigned in MainActivity.onCreate and must be set before any posted task runs, or the task
 * throws a NullPointerException. Login results come back asynchronously through a BaseSdk.CallBack
 * and are delivered to script with ExportJavaFunction.CallBackToJS under the name "login".
 */
package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge {
    /**
     * Bound to the main looper at class load, so tasks posted from any thread run on the UI thread
     * in posting order.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static BaseSdk sdk;
    public static Activity mMainActivity = null;
    public JSBridge() {
    }
    /**
     * 关闭开屏，切换到游戏画面
     */
    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }
    /**
     * 设置字体颜色
     *
     * @param JSONStr 字符串，字体的颜色
     */
    public static void setFontColor(final String JSONStr) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException otherwise; the throw happens inside the posted task on
                // the UI thread, not in the caller.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(JSONStr));
            }
        });
    }
    /**
     * 设置提示文字
     *
     * @param tips 所有的提示文本
     */
    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Copies the JSONArray into a plain array; if any element cannot be read as a
                    // string, the whole update is dropped after printing the stack trace.
                    String[] stringTips = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++)
                        stringTips[i] = tips.getString(i);
                    MainActivity.mSplashDialog.setTips(stringTips);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 设置背景颜色
     *
     * @param JSONStr 字符串，背景颜色
     */
    public static void bgColor(final String JSONStr) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(JSONStr));
            }
        });
    }
    /**
     * 设置进度数据
     *
     * @param percent 数值，进度数据
     */
    public static void loading(final int percent) {
        //设置进度数据
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setPercent(percent);
            }
        });
    }
    /**
     * 显示提示文字信息
     *
     * @param show 布尔值，是否显示，false表示不显示，true表示显示
     */
    public static void showTextInfo(final boolean show) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }
    /**
     * 调试日志
     *
     * @param content 字符串，调试信息
     */
    public static void log(final String content) {
        // Logs at error level whatever the content, and runs on the calling thread, unlike the
        // posted methods.
        Log.e("JSBridge", content);
    }


    /**
     * The json argument is not used.
     */
    public static void login(String json ){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("JSBridge", "login");
                // The callback may fire later, on whatever thread the SDK chooses; info.toString()
                // in the log line throws if the SDK passes null.
                sdk.login(new BaseSdk.CallBack() {
                    @Override
                    public void run(Object info) {
                        Log.e("JSBridge", "login CallBackToJS" + info.toString());
                        ExportJavaFunction.CallBackToJS(JSBridge.class,"login",info);
                    }
                });
            }
        });
    }

    /**
     * Only logs; SDK initialization happens in MainActivity once the privacy prompt is accepted.
     */
    public static void initSDK(String JSONStr) {
        Log.e("JSBridge", "=========>>initSDK()");
    }


    public static void logout() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("JSBridge", "logout");
               sdk.logout();
            }
        });
    }

    public static void pay(String json) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("JSBridge", "pay");
                // The raw JSON string is passed through unparsed; the concrete SDK decides which
                // fields it needs.
                sdk.pay(json);
            }
        });
    }

    public static void sdkExit() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                sdk.sdkExit();
            }
        });
    }

    public static void sdkRoleInfo(String json) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                sdk.sdkRoleInfo(json);
            }
        });
    }

    public static void sdkSwitchUser() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                sdk.sdkSwitchUser();
            }
        });
    }

    public static void showFeature(String json) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("JSBridge", "showFeature" + json);
                sdk.showFeature(json);
            }
        });
    }
}
