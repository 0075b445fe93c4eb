/*
 * Hosts the game. onCreate shows the splash, builds the SDK adapter, wires it into JSBridge and
 * asks it for the privacy prompt. Accepting initializes the SDK and starts the update check, and
 * declining finishes the activity and exits the process. The update check loads config.ini and
 * verifies the network, sending the user to wireless settings and re-checking on return if the
 * network is down. It then optionally runs AutoUpdateAPK, and on a result of 1 it creates the game
 * engine plugin and makes its view the content. Each lifecycle callback goes to the SDK, and to
 * the engine plugin once isLoad is set.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {
    public static SplashDialog mSplashDialog;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set only at the end of initEngine; it guards the plugin lifecycle calls because mPlugin
     * stays null until then.
     */
    boolean isLoad = false;
    boolean isExit = false;
    public BaseSdk sdk ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //初始化JS导出
        JSBridge.mMainActivity = this;
        //创建开屏对象
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        sdk = new QuickSdk();

        // The SDK and JSBridge receive their references before showPrivace, because the accept
        // path and any script call already use them.
        sdk.mMainActivity = this ;
        JSBridge.sdk = sdk;
        // With the base implementation, Agree runs synchronously here, so init and the update
        // check happen before sdk.onCreate below; an overriding SDK may call back later.
        sdk.showPrivace(new PrivaceBack() {
            @Override
            public void Agree() {
                sdk.init();
                checkApkUpdate(MainActivity.this);
            }
            @Override
            public void disAgree() {
                MainActivity.this.finish();
                // finish alone would leave the process running; System.exit ends it immediately.
                System.exit(0);
            }
        });
        sdk.onCreate();
    }
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl","https://game.example/runtime.json");
        // Engine options are set before game_plugin_init; setContentView then replaces the window
        // content, while the splash remains until JSBridge.hideSplash dismisses it.
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;


    }

    /**
     * Request code for the wireless-settings screen; onActivityResult uses it to rerun the whole
     * update check when the user returns.
     */
    static public final int AR_CHECK_UPDATE = 1;
    public boolean isOpenNetwork(Context context) {
        // When the config turns the check off, the network is assumed available; config must
        // already be loaded, which checkApkUpdate(Context) does first.
        if (!config.GetInstance().m_bCheckNetwork)
            return true;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
    }

    public void settingNetwork(final Context context, final int p_nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mIntent = null;
                try {
                    // Build.VERSION.SDK is the API level as a string; above 10 the generic
                    // wireless-settings action is used, otherwise the settings app's component is
                    // named directly.
                    if (Integer.parseInt(android.os.Build.VERSION.SDK) > 10) {
                        mIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        mIntent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        mIntent.setComponent(comp);
                        mIntent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(mIntent, p_nType);
                } catch (Exception e) {
                    // A failure to open settings is only printed, and with no result returned the
                    // update check is not repeated.
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining cancels the dialog and closes the activity without exiting the
                // process.
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * @param context
     * @param callback 1::成功去引擎启动逻辑 0:需要引擎停止逻辑
     */
    public void checkApkUpdate(Context context, final ValueCallback<Integer> callback) {
        if (!isOpenNetwork(context)) {
            settingNetwork(context, AR_CHECK_UPDATE);
            return;
        }
        // The property defaults to "0" when absent, which signals the engine start at once with 1.
        // Any other value hands the work to AutoUpdateAPK, whose reported value is passed through
        // unchanged.
        if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
            Log.e("0", "==============Java流程 checkApkUpdate");
            new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                @Override
                public void onReceiveValue(Integer value) {
                    Log.e("", ">>>>>>>>>>>>>>>>>>");
                    callback.onReceiveValue(value);
                }
            });
        } else {
            Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
            callback.onReceiveValue(1);
        }
    }

	public void checkApkUpdate(Context context) {
        /*
         *	获取config.ini等用户配置
         */
        InputStream stream = getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(stream);
        checkApkUpdate(context,new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer payload) {
                // 1 starts the engine; any other value closes the activity.
                if(payload == 1)
                    initEngine();
                else
                    finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AR_CHECK_UPDATE) {
            checkApkUpdate(this);
        }
        // Forwarded for every request code, including AR_CHECK_UPDATE after it has triggered the
        // re-check.
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad == true) {
            mPlugin.game_plugin_onPause();
        }
        sdk.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad == true) {
            mPlugin.game_plugin_onResume();
        }
        sdk.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLoad == true) {
            mPlugin.game_plugin_onDestory();
        }
        sdk.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent events) {
        return super.onKeyDown(keyCode, events);
    }
    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        System.out.println("onBackPressed =============");
        // super is not called, so Back does only what the SDK's sdkExit does; the base sdkExit is
        // empty.
        sdk.sdkExit();

    }
}
