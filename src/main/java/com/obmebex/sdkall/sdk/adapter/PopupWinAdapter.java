package com.obmebex.sdkall.sdk.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.impl.LoginActivityImpl;
import com.obmebex.sdkall.sdk.ui.LoginLayout;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

import java.util.List;

/**
 * 登录界面下拉的已保存帐号列表，每行一个帐号名；与输入框中相同的帐号加粗显示。
 */
public class PopupWinAdapter extends BaseAdapter {
	private final List<Session> mSessions;
	private final LoginActivityImpl mImpl;
	private final LoginLayout mLoginLayout;

	public PopupWinAdapter(List<Session> sessions, LoginActivityImpl impl, LoginLayout loginLayout) {
		mSessions = sessions;
		mImpl = impl;
		mLoginLayout = loginLayout;
	}

	@Override
	public int getCount() {
		return mSessions.size();
	}

	@Override
	public Object getItem(int position) {
		return mSessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mImpl.mActivity);
			int padding = DimensionUtil.dip2px(mImpl.mActivity, 10);
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(16);
			row.setTextColor(0xff333333);
			row.setBackgroundColor(Color.WHITE);
		}
		String account = mSessions.get(position).userAccount;
		row.setText(account);
		boolean current = account != null && account.equals(mLoginLayout.getUserAccount());
		row.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		return row;
	}
}
