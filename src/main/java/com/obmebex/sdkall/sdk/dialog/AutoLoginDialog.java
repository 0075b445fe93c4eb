/*
 * Waiting dialog built entirely in code: one horizontal row with a 30dp spinner and a text label
 * on a white rounded background with 15dp padding. The window itself is made transparent, so only
 * that row is visible.
 */
package com.obmebex.sdkall.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

/**
 * 登录过程中显示的等待框
 */
public class AutoLoginDialog extends Dialog {

	public AutoLoginDialog(Context context) {
		super(context);
		// The title feature must be requested before setContentView at the end.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Clears the default window frame so only the rounded layout shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touching outside does not close it, but the back key still can, since the dialog stays
		// cancelable.
		setCanceledOnTouchOutside(false);

		int padding = DimensionUtil.dip2px(context, 15);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(
				Color.WHITE, Color.WHITE, 7, 0));

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar, new LinearLayout.LayoutParams(
				DimensionUtil.dip2px(context, 30), DimensionUtil.dip2px(context, 30)));

		TextView text = new TextView(context);
		text.setText("正在登录，请稍候...");
		text.setTextColor(0xff333333);
		text.setTextSize(16);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The gap to the spinner reuses the 15dp padding.
		textParams.leftMargin = padding;
		layout.addView(text, textParams);

		setContentView(layout);
	}
}
