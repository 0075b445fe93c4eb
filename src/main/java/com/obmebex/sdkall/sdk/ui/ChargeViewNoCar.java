/*
 * Builds a fixed vertical list of four text lines from the constructor arguments; nothing in this
 * class updates them afterwards, so a new order needs a new view.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.util.DimensionUtil;

/**
 * 无需卡号密码的充值方式下方的订单信息：金额、角色、区服与客服信息。
 */
public class ChargeViewNoCar extends LinearLayout {

	public ChargeViewNoCar(Context context, String roleName, String serverId, double amount) {
		super(context);
		setOrientation(VERTICAL);
		int padding = DimensionUtil.dip2px(context, 10);
		setPadding(padding, padding, padding, padding);

		// Concatenates the double directly, so an amount of 6 prints as "充值金额：6.0 元".
		addView(text(context, "充值金额：" + amount + " 元", 0xffff6600));
		addView(text(context, "角色：" + roleName, 0xff414141));
		addView(text(context, "区服：" + serverId, 0xff414141));
		TextView help = text(context, ChargeAbstractLayout.HELPINFO, 0xff888888);
		help.setTextSize(12);
		addView(help);
	}

	/**
	 * Shared style for each line: 16sp, left-aligned, 4dp top gap; the help line overrides its
	 * size to 12 afterwards.
	 */
	private static TextView text(Context context, String text, int color) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(16);
		view.setGravity(Gravity.LEFT);
		view.setPadding(0, DimensionUtil.dip2px(context, 4), 0, 0);
		return view;
	}
}
