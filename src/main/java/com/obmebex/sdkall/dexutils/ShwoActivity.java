/*
 * Shows a full-screen web page built from a pipe-separated "data" extra. onCreate reads the extra,
 * and getUrl turns it into a signed query string on the domain_host server. A WebView inside a
 * white LinearLayout then loads that URL with JavaScript, file access and wide-viewport zoom
 * turned on and caching turned off. The built URL and every navigation URL are written to LogUtil.
 */
package com.obmebex.sdkall.dexutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obmebex.sdkall.sdk.http.RHelper;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShwoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // "data" must hold at least seven "|"-separated fields or getUrl throws on the array
        // index; a missing extra gives null, and split then throws.
        String data = intent.getStringExtra("data");
        String url = getUrl(data);
        LogUtil.log("shwo url-->>" + url);
        LinearLayout linearLayout = new LinearLayout(this);
        // One params object serves both the layout and the WebView, so both fill the screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.WHITE);
        WebView webView = new WebView(this);
        webView.setLayoutParams(layoutParams);
        linearLayout.addView(webView);
        setContentView(linearLayout);

        webView.getSettings().setJavaScriptEnabled(true); //允许JS运行，可能存在安全隐患

        webView.getSettings().setAllowFileAccess(true); //允许访问文件
        webView.getSettings().setBuiltInZoomControls(false); //隐藏缩放按钮
        webView.setVerticalScrollBarEnabled(false); //不显示垂直方向滚动条
        webView.setHorizontalScrollBarEnabled(false); //不显示水平方向滚动条
        webView.getSettings().setBlockNetworkImage(false); //不阻塞图片加载
        webView.getSettings().setUseWideViewPort(true); //设置此属性，可任意比例缩放。大视图模式
        webView.getSettings().setSupportZoom(true); //支持缩放
        //按视图宽度缩放网页内容
        webView.getSettings().setLoadWithOverviewMode(true);
        //不使用缓存，只从网络获取数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient());
        // The client only logs each navigation. Returning super's result keeps link loading inside
        // this WebView instead of handing links to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("show url--->>" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Returns the page address with the "key=value" pairs in key order followed by "&sign=" and the
     * MD5 of the same pairs joined with no separators.
     */
    private String getUrl(String data) {
        // Positions used are 0 username, 2 server, 3 roleid, 4 rolename and 6 info. Fields 1 and 5
        // are not read, and game, channel and amount are fixed values.
        String[] s = data.split("\\|");
        HashMap<String, String> map = new HashMap<>();
        map.put("username", s[0]);
        map.put("game", "qysdktestdemo_iso");
        map.put("server", s[2]);
        map.put("channel", "yingyongb_mian");
        map.put("roleid", s[3]);
        map.put("rolename", s[4]);
        map.put("amount", "10");

        map.put("info", s[6]);

        //遍历获取key,在按字母规则排序
        List<String> keys = new ArrayList<String>(map.keySet());
        // Sorting gives amount, channel, game, info, roleid, rolename, server, username ("roleid"
        // sorts before "rolename" because 'i' < 'n'), so the signed string does not depend on
        // HashMap iteration order.
        Collections.sort(keys);
        LogUtil.log("------------------");
        StringBuffer sb = new StringBuffer();
        StringBuffer sbappend = new StringBuffer();
        // Example: data "u|x|s1|r1|n1|y|i1" makes sb
        // "amount=10channel=yingyongb_miangame=...username=u" and sbappend
        // "&amount=10&channel=...&username=u". Both are built in the same order, so the sign
        // matches the query.
        for (int i = 0; i < keys.size(); i++) {
            sb.append(keys.get(i) + "=" + map.get(keys.get(i)));
            sbappend.append("&" + keys.get(i) + "=" + map.get(keys.get(i)));
        }
        LogUtil.log("---sb=====" + sb);
        String md5string = MD5Utils.stringToMD5(sb.toString());
        LogUtil.log("---md5string=====" + md5string);
        sbappend.append("&sign=" + md5string);
        LogUtil.log("---append --" + sbappend.toString());
        // The page is on the frame server, whose address is the app's string resource domain_host.
        int hostId = RHelper.getStringResIDByName(this, "domain_host");
        // substring(1) drops the "&" before the first pair, giving
        // "<host>/frame/show?amount=10&...&sign=<md5>".
        return getString(hostId) + "/frame/show?" + sbappend.substring(1);
    }
}
