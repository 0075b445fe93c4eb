/*
 * Builds a full-screen dialog in code that the player cannot cancel: a black vertical layout with
 * a tip line above a percent line. setTips and setPercent store their value and then call update,
 * which picks the tip for the current percent and redraws both texts, so the two can be set in
 * either order. The colour and visibility setters change the views directly, without update.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen splash shown while the game loads: a tip and the loading percent, in the colours the
 * game script sets through JSBridge.
 */
public class SplashDialog extends Dialog {
    private final LinearLayout mLayout;
    private final TextView mTipsView;
    private final TextView mPercentView;
    private String[] mTips = new String[0];
    private int mPercent = 0;

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        mLayout = new LinearLayout(activity);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setBackgroundColor(Color.BLACK);
        mTipsView = new TextView(activity);
        mPercentView = new TextView(activity);
        mTipsView.setGravity(Gravity.CENTER);
        mPercentView.setGravity(Gravity.CENTER);
        mLayout.addView(mTipsView);
        mLayout.addView(mPercentView);
        setFontColor(Color.WHITE);
        // The back key cannot close it; only dismissSplash does.
        setCancelable(false);
        setContentView(mLayout);
        // Shows an empty tip and "0%" until tips or a percent arrive.
        update();
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
        mPercentView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void setTips(String[] tips) {
        // Must not be null, because update reads its length.
        mTips = tips;
        update();
    }

    public void setPercent(int percent) {
        mPercent = percent;
        update();
    }

    public void showTextInfo(boolean show) {
        // INVISIBLE keeps the space the texts take, so the layout does not shift when they come
        // back.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        mTipsView.setVisibility(visibility);
        mPercentView.setVisibility(visibility);
    }

    /** The tips take turns as the percent grows, so each gets a share of the loading. */
    private void update() {
        // The index is percent × count / 100, capped at the last tip. With 3 tips, 50% gives 150 /
        // 100 = 1, and 100% gives 3, capped to 2. Integer division gives each tip an equal band of
        // the percent.
        mTipsView.setText(mTips.length == 0 ? "" : mTips[Math.min(mTips.length - 1, mPercent * mTips.length / 100)]);
        mPercentView.setText(mPercent + "%");
    }
}
