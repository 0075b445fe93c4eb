/*
 * Shows a modal notice dialog whose confirm button stays disabled for five seconds. The
 * constructor inflates pgame_chat_show by resource name, blocks dismissal by the back key or an
 * outside touch, and starts the countdown. The button's only action is dismiss, so the dialog can
 * close only after onFinish enables it.
 */
package com.obmebex.sdkall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obmebex.sdkall.utils.PrivaceUtils;

public class ChatDialog extends Dialog {
    /**
     * Static, so it holds the activity of the most recently created dialog; onFinish reads it to
     * resolve the button background.
     */
    private static Activity mActivity;
    private final TextView pgame_dia_tv_title;
    private final TextView pgame_dia_tv_message;
    private final Button pgame_chat_ok;
    /**
     * Public and static, and replaced by each new dialog, so outside code can reach only the
     * latest timer.
     */
    public static CountDownTimer countDownTimer;

    public ChatDialog(Activity activity) {
        super(activity, PrivaceUtils.getStyleId(activity, "pgame_privacy_style"));
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(activity.getResources().getIdentifier("pgame_chat_show", "layout", activity.getPackageName()));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        pgame_dia_tv_title = findViewById(PrivaceUtils.getViewId(activity, "pgame_chat_title"));
        pgame_dia_tv_message = findViewById(PrivaceUtils.getViewId(activity, "pgame_pri_message"));
        pgame_chat_ok = findViewById(PrivaceUtils.getViewId(activity, "pgame_chat_ok"));
        pgame_chat_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        startCountdown();
    }

    /**
     * 获取倒计时
     */
    private void startCountdown() {
        pgame_chat_ok.setEnabled(false); // 禁用按钮
        countDownTimer = new CountDownTimer(5000, 1000) { // 设置倒计时为5秒，每秒间隔为1000毫秒
            public void onTick(long millisUntilFinished) {
                // At about 4999 ms left, integer division gives 4, and the "+1" makes the first
                // label read "5秒" rather than "4秒".
                long seconds = millisUntilFinished / 1000;
                pgame_chat_ok.setTextColor(Color.GRAY);
                String text = "我已知悉 " + (seconds + 1) + "秒"; // 更新按钮文本显示剩余秒数
                pgame_chat_ok.setText(text);
            }

            public void onFinish() {
                pgame_chat_ok.setText("我已知悉"); // 倒计时结束后显示文本
                pgame_chat_ok.setEnabled(true); // 启用按钮
                pgame_chat_ok.setTextColor(Color.WHITE);
                // The "pgame_privacy_btn" background is set only once the button becomes usable;
                // while counting down the button keeps its layout background with gray text.
                pgame_chat_ok.setBackgroundResource(getDrawableId(mActivity, "pgame_privacy_btn"));
            }
        }.start();
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByType(context, "drawable", name);
    }

    public static int getIdByType(Context context, String type, String name) {
        if (context == null) {
            throw new NullPointerException("-----获取id的上下文为空-----");
        }
        // getIdentifier returns 0 when the package has no resource of that type and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
