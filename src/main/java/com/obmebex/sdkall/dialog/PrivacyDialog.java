/*
 * Shows a modal consent dialog for the user agreement and privacy policy and reports the user's
 * choice to a PrivacyCallback. The constructor stores the activity and both URLs in static fields,
 * then uses formatMessage to turn the two titles in the message into red clickable links, and
 * wires the two buttons. Tapping a link opens its URL through web_load. Agree records "isagree"
 * and calls Agree; disagree calls disAgree. Both buttons dismiss the dialog first.
 */
package com.obmebex.sdkall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.utils.PrivaceUtils;

public class PrivacyDialog extends Dialog {
    Button pgame_dia_btn_disagree;
    Button pgame_dia_btn_agree;
    public TextView pgame_dia_tv_title;
    public TextView pgame_dia_tv_message;
    /**
     * These are static and are read only when a link is tapped, so every open dialog's links use
     * the activity and URLs of the most recently constructed dialog.
     */
    static Activity mActivity;
    static String agreement_url;
    static String privacy_url;

    public PrivacyDialog(final Activity activity, final String agreement, final String privacy, final PrivacyCallback callback) {
        super(activity, PrivaceUtils.getStyleId(activity, "pgame_privacy_style"));
        mActivity = activity;
        agreement_url = agreement;
        privacy_url = privacy;
        Log.i("tag", "agreement_url = " + agreement_url);
        Log.i("tag", "privacy_url = " + privacy_url);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(activity.getResources().getIdentifier("pgame_privacy_show", "layout", activity.getPackageName()));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        pgame_dia_btn_disagree = findViewById(PrivaceUtils.getViewId(activity, "pgame_pri_disagree"));
        pgame_dia_btn_agree = findViewById(PrivaceUtils.getViewId(activity, "pgame_pri_agree"));
        pgame_dia_tv_title = findViewById(PrivaceUtils.getViewId(activity, "pgame_pri_title"));
        pgame_dia_tv_message = findViewById(PrivaceUtils.getViewId(activity, "pgame_pri_message"));
        pgame_dia_tv_title.setText("服务协议和隐私政策");
        String title1 = "用户协议";
        String title2 = "隐私政策";
        String message = "为了保护您的隐私和使用安全，请您务必点击后方超链接仔细阅读我们的用户协议和隐私政策，在确定充分了解并同意后再开始游戏。\n注意：不同意将退出游戏。";
        // Each link is given as a start from indexOf plus the title's length. Both titles occur in
        // message, so both starts are non-negative here.
        int[] index = new int[2];
        int[] title = new int[2];
        title[0] = title1.length();
        title[1] = title2.length();
        index[0] = message.indexOf(title1);
        index[1] = message.indexOf(title2);
        SpannableString spannableString = formatMessage(activity, message, index, title);
        pgame_dia_tv_message.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        pgame_dia_tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        pgame_dia_btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.disAgree();
            }
        });
        pgame_dia_btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Saves "true" under key "isagree", keyed by the package name through
                // PrivaceUtils, before the callback runs.
                PrivaceUtils.putSPstring(activity, activity.getPackageName(), "isagree", "true");
                // Passes the constructor arguments rather than the static fields, with 1 as the
                // first argument.
                callback.Agree(1, agreement, privacy);
            }
        });
    }

    /**
     * Returns the message unstyled when it is empty or when index[0] is at or past its end.
     * Otherwise it adds two spans, each starting at its index and running for its title's length.
     * Only the first occurrence of each title becomes a link.
     */
    public static SpannableString formatMessage(final Context context, String message, int[] index, int[] title) {

        if (TextUtils.isEmpty(message) || index[0] >= message.length()) {
            return new SpannableString(message);
        } else {
            SpannableString info = new SpannableString(message);
            int lastIndex1 = index[0] + title[0];
            // When the end runs past the text, it is cut to length - 1, which leaves the final
            // character out of the link. With the built-in message both ends fall inside the text,
            // so this does not happen.
            if (lastIndex1 > message.length()) {
                lastIndex1 = message.length() - 1;
            }
            info.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A null or empty URL shows an error toast instead of opening a browser.
                    if (agreement_url != null && !agreement_url.equals("")) {
                        web_load(mActivity, agreement_url);
                    } else {
                        Toast.makeText(mActivity, "出错了，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Red text with no shadow. Not calling super also leaves off the underline
                    // that ClickableSpan draws by default.
                    ds.setColor(Color.RED);
                    ds.clearShadowLayer();
                }
            }, index[0], lastIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int lastIndex2 = index[1] + title[1];
            if (lastIndex2 > message.length()) {
                lastIndex2 = message.length() - 1;
            }
            info.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (privacy_url != null && !privacy_url.equals("")) {
                        web_load(mActivity, privacy_url);
                    } else {
                        Toast.makeText(mActivity, "出错了，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.RED);
                    ds.clearShadowLayer();
                }
            }, index[1], lastIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return info;
        }
    }

    /**
     * 用系统默认方式打开指定网址
     */
    public static void web_load(Activity mActivity, String URL) {
        // An ACTION_VIEW intent carrying the parsed URI lets the system choose a handler;
        // startActivity throws ActivityNotFoundException if no app can handle it.
        Uri URI = Uri.parse(URL);
        Intent open = new Intent();
        open.setAction(Intent.ACTION_VIEW);
        open.setData(URI);
        mActivity.startActivity(open);
    }
}
