/*
 * Shows a fixed 300 by 250 dp dialog with a coloured title bar, a close icon and a body chosen by
 * type. Type 2 gets a scrolling TextView for plain text. Any other type gets a WebView with
 * JavaScript enabled. The whole UI is built in the constructor, so callers can set the title and
 * then either text or a URL before calling show.
 */
package com.obmebex.sdkall.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.MyApplication;

public class UserAgreementDialog extends Dialog {
	private TextView textView;
	private TextView titleText;
	private WebView webView;
	private final Activity mActivity;
	private String mUrl;
	/**
	 * Fixed at construction; it picks which body view exists and what the close icon does.
	 */
	private final int type;

	public UserAgreementDialog(Activity activity, int type) {
		super(activity);
		this.mActivity = activity;
		this.type = type;
		initUI();
	}

	public void initUI() {
		// Must come before setContentView below, because window features cannot be requested once
		// content is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		RelativeLayout whole = new RelativeLayout(mActivity);
		whole.setId(2);
		setContentView(whole, new LayoutParams(DimensionUtil.dip2px(mActivity,
				300), DimensionUtil.dip2px(mActivity, 250)));

		LinearLayout content = new LinearLayout(mActivity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundDrawable(BitmapCache
				.getStateListDrawableColor(Color.WHITE, Color.WHITE,
						7, 0));
		whole.addView(content, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		RelativeLayout titleLayout = new RelativeLayout(mActivity);
		titleLayout.setBackgroundDrawable(BitmapCache
				.getStateListDrawableColor(Color.rgb(0x7c, 0xb6, 0x00),
						Color.rgb(0x7c, 0xb6, 0x00), 1, 0));
		content.addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		titleText = new TextView(mActivity);
		titleText.setTextSize(18);
		titleText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = DimensionUtil.dip2px(mActivity, 5);
		titleParams.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleText, titleParams);

		ImageView imageView = new ImageView(mActivity);
		imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(
				mActivity, "game_notice_close.png"));
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is cancelled first; for type 2, a notice with importance 1 then exits
				// the whole app, and XXwanAppService.notice must be non-null for this check.
				cancel();
				if (type == 2) {
					if (XXwanAppService.notice.importance == 1) {
						Logger.d("UserAgreementDialog", "关闭整个程序------------------");
						MyApplication.getInstance().exit();
					}
				}
			}
		});
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.rightMargin = DimensionUtil.dip2px(mActivity, 5);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(imageView, closeParams);

		LinearLayout linearLayout = new LinearLayout(mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linearLayout.setPadding(DimensionUtil.dip2px(mActivity, 5), 0,
				DimensionUtil.dip2px(mActivity, 5),
				DimensionUtil.dip2px(mActivity, 5));
		content.addView(linearLayout, layoutParams);

		// 类型2显示文本公告，其余加载网页
		if (type == 2) {
			ScrollView scrollView = new ScrollView(mActivity);
			linearLayout.addView(scrollView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			textView = new TextView(mActivity);
			textView.setTextSize(16);
			scrollView.addView(textView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			webView = new WebView(mActivity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			linearLayout.addView(webView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * Works only for type 2, since other types leave textView null and this throws
	 * NullPointerException.
	 */
	public void setcontent(String str) {
		textView.setText(str);
	}

	/**
	 * With a String argument Java picks this overload over Dialog.setTitle(CharSequence). The text
	 * therefore goes into the custom title bar, as the window title was removed with
	 * FEATURE_NO_TITLE.
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Works only for types other than 2, since type 2 leaves webView null.
	 */
	public void setLoadUrl(String url) {
		webView.loadUrl(url);
	}
}
