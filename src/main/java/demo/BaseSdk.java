/*
 * Base for the SDK adapters that MainActivity drives. It holds the activity reference and a map of
 * pending callbacks keyed by event name, which subclasses fill and read. Subclasses must implement
 * init and login, and every other action and lifecycle hook does nothing by default. showFeature
 * normalizes a loosely formatted type argument and opens the matching page in an external viewer,
 * and the default showPrivace accepts at once.
 */
package demo;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract  class BaseSdk {
    public MainActivity mMainActivity = null ;
    /**
     * Keyed by event name such as "onLogin"; a later put under the same key replaces the earlier
     * callback.
     */
    protected final Map<String, CallBack> callBackMap  = new HashMap<>();
    public interface CallBack{
        void run(Object info );
    }

    public void showPrivace(PrivaceBack back){
        back.Agree();
    }

    public void showFeature(String type){
        String featureType = parseFeatureType(type);
        String url;
        // Only these three types open a page; an empty parse result from null, blank or unparsable
        // input lands in default and only logs.
        switch (featureType) {
            case "privacy":
                url = "http://docs.example/pages/3508";
                break;
            case "agreement":
                url = "http://docs.example/pages/3509";
                break;
            case "beian":
                url = "https://beian.miit.gov.cn/";
                break;
            default:
                Log.e("QYSdk", "showFeature unknown type: " + type);
                return;
        }
        Log.e( "QYSdk", "showFeature type=" + featureType + " url=" + url);
        openBrowser(url);
    }

    /**
     * After trimming, three shapes are accepted. A JSON object has its "type" field read, so
     * {"type":"privacy"} gives privacy. A double-quoted string has its quotes stripped, so "beian"
     * in quotes gives beian. Any other text is returned unchanged. A lone quote character passes
     * startsWith and endsWith but fails the length check, so it comes back as is.
     */
    private String parseFeatureType(String featureJson) {
        if (featureJson == null || featureJson.isEmpty()) {
            return "";
        }

        String value = featureJson.trim();
        if (value.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(value);
                return json.optString("type", "");
            } catch (JSONException e) {
                Log.e("QYSdk", "parseFeatureType json error: " + value, e);
                return "";
            }
        }

        // 去掉两端的引号
        if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    private void openBrowser(String url) {
        // mMainActivity is assigned by the owner after construction; if it is still unset, no page
        // is opened.
        if (mMainActivity == null) {
            Log.e("QYSdk", "openBrowser failed: mMainActivity is null");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Throws ActivityNotFoundException if no installed app handles the URI.
        mMainActivity.startActivity(intent);
    }
    /**
     * 接口初始化
     */
    public abstract void init();

    /**
     * 登录
     */
    public abstract void login(CallBack back);

    /**
     * 注销登录
     */
    public void logout() {
    }
    /**
     * 支付
     */
    public void pay(String info) {
    }

    /**
     * 退出
     */
    public void sdkExit() {
    }
    /**
     * 上报角色信息
     */
    public void sdkRoleInfo(String info) {
    }
    /**
     * 游戏切换账号
     */
    public void sdkSwitchUser() {
    }


    /**
     * 销毁
     */
    public void sdkDestroy() {
    }


    public void onStart() {
    }
    public void onResume() {
    }
    public void onRestart() {
    }
    public void onStop() {
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
    public void onPause() {
    }
    public void onCreate() {
    }
    public void onDestroy() {
    }
}
