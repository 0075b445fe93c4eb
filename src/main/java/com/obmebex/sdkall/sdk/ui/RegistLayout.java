/*
 * Builds the registration screen on the same kind of card as the login screen: account and
 * password rows, an agreement checkbox with a link, and register and back buttons. The checkbox
 * reads and writes the "service"/"isReadService" preference itself, while the three clickable
 * views hand their clicks to one listener through setMbtnListener, and the controller fills and
 * reads the public fields.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;

/**
 * 注册界面：帐号、密码由一键注册填入，勾选服务协议后可注册
 */
public class RegistLayout extends LinearLayout {

	/** 服务协议链接 */
	public static final int ID_AGREEMENT = 120;
	/** 注册 */
	public static final int ID_REGIST = 121;
	/** 返回 */
	public static final int ID_BACK = 123;

	public EditText editAccount, editPwd;

	private final TextView mAgreement;
	private final Button mRegist, mBack;

	public RegistLayout(final Context context) {
		super(context);
		LinearLayout content = LoginLayout.panel(this, "一键注册");

		LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rowParams.topMargin = DimensionUtil.dip2px(context, 10);

		editAccount = edit(context, "帐号:");
		// edit returns the field with its row as parent, so the row is fetched back through
		// getParent; the cast depends on edit building a LinearLayout.
		content.addView((LinearLayout) editAccount.getParent(), rowParams);
		// 一键注册的密码明文显示，便于玩家记下
		editPwd = edit(context, "密码:");
		content.addView((LinearLayout) editPwd.getParent(), rowParams);

		// 服务协议：勾选状态即 service/isReadService 标记
		LinearLayout agreeLayout = new LinearLayout(context);
		agreeLayout.setGravity(Gravity.CENTER_VERTICAL);
		content.addView(agreeLayout, rowParams);
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText("我已阅读并同意");
		checkBox.setTextColor(0xff333333);
		// The initial state comes from the stored preference, so agreement given once stays ticked
		// on later visits.
		checkBox.setChecked(SharedPreferencesUtils.getBoolean(context, "service", "isReadService"));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Written on every toggle, so the stored value always matches the box.
				SharedPreferencesUtils.setBoolean(context, "service", "isReadService", isChecked);
			}
		});
		agreeLayout.addView(checkBox);
		mAgreement = new TextView(context);
		// The id lets the shared listener tell the link apart from the two buttons.
		mAgreement.setId(ID_AGREEMENT);
		mAgreement.setText("《用户服务协议》");
		mAgreement.setTextColor(0xff4a90e2);
		agreeLayout.addView(mAgreement);

		mRegist = LoginLayout.button(context, ID_REGIST, "注 册", 0xffffa500);
		content.addView(mRegist, rowParams);

		mBack = LoginLayout.button(context, ID_BACK, "返 回", 0xff999999);
		content.addView(mBack, rowParams);
	}

	/**
	 * A labelled input row; the returned field's parent is the row.
	 */
	private static EditText edit(Context context, String label) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView text = new TextView(context);
		text.setText(label);
		text.setTextColor(0xff333333);
		text.setTextSize(18);
		row.addView(text);
		EditText edit = new EditText(context);
		// The same single-line field serves both rows; the label is the row's only other child.
		edit.setTextColor(Color.BLACK);
		edit.setSingleLine();
		row.addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return edit;
	}

	/**
	 * 协议链接、注册、返回的点击都交给 listener，按 id 区分
	 */
	public void setMbtnListener(OnClickListener listener) {
		mAgreement.setOnClickListener(listener);
		mRegist.setOnClickListener(listener);
		mBack.setOnClickListener(listener);
	}

	/**
	 * Raw text, untrimmed.
	 */
	public String getUserAccount() {
		return editAccount.getText().toString();
	}

	public String getPassword() {
		return editPwd.getText().toString();
	}
}
