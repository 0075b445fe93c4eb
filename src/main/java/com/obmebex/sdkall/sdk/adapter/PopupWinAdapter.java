/*
 * Adapter for the saved-account dropdown on the login screen. It shows the given Session list,
 * with one text row per account built in code. The list is held by reference, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.obmebex.sdkall.sdk.adapter;

import android.graphics.Color;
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
 * 登录界面下拉的已保存帐号列表，每行一个帐号名。
 */
public class PopupWinAdapter extends BaseAdapter {
	private final List<Session> mSessions;
	private final LoginActivityImpl mImpl;

	public PopupWinAdapter(List<Session> sessions, LoginActivityImpl impl, LoginLayout loginLayout) {
		mSessions = sessions;
		mImpl = impl;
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is always one of the TextViews made below, so reuse only needs new text.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mImpl.mActivity);
			// 10dp is converted to pixels so the padding looks the same on any screen density.
			int padding = DimensionUtil.dip2px(mImpl.mActivity, 10);
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(16);
			row.setTextColor(0xff333333);
			row.setBackgroundColor(Color.WHITE);
		}
		row.setText(mSessions.get(position).userAccount);
		return row;
	}
}
