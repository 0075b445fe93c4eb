/*
 * Builds the account login screen in code: panel sets up the grey screen with a centred 320dp
 * white card and title, then the account row, password row, login button, side-by-side register
 * and forgot buttons and a back-to-game button are added to the card. Clicks are not handled here;
 * setButtonClickListener passes one listener to the four buttons, which are told apart by id.
 * panel and button are package-level so RegistLayout builds its card the same way.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.impl.LoginActivityImpl;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

/**
 * 帐号登录界面
 */
public class LoginLayout extends LinearLayout {

	/** 登录 */
	public static final int ID_LOGIN = 101;
	/** 忘记密码 */
	public static final int ID_FORGET = 102;
	/** 进入注册界面 */
	public static final int ID_TO_REGIST = 104;

	/**
	 * Public so the controller can read, fill or restyle them directly; the getters and setters
	 * below only wrap their text.
	 */
	public EditText editAccount, editPwd;
	/** 清空密码 */
	public ImageView delPassword;
	/** 帐号一行 */
	public LinearLayout layoutAccount;
	/** 帐号左侧图标 */
	public ImageView image_user;
	/** 展开已保存帐号列表 */
	public ImageView idownView;

	/**
	 * Exactly the buttons that setButtonClickListener wires; a button added to the card but not
	 * listed here gets no listener.
	 */
	private final Button[] mButtons;

	public LoginLayout(Context context) {
		super(context);
		LinearLayout content = panel(this, "帐号登录");

		// 帐号：图标、输入框、下拉箭头
		layoutAccount = new LinearLayout(context);
		layoutAccount.setGravity(Gravity.CENTER_VERTICAL);
		// One LayoutParams instance is shared by every full-width row, so changing its margin
		// after construction would move all of them.
		LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rowParams.topMargin = DimensionUtil.dip2px(context, 10);
		content.addView(layoutAccount, rowParams);

		image_user = new ImageView(context);
		image_user.setImageDrawable(BitmapCache.getInstance().getDrawable(context, "login_user.png"));
		layoutAccount.addView(image_user);

		editAccount = new EditText(context);
		editAccount.setHint("请输入帐号");
		editAccount.setTextColor(Color.BLACK);
		editAccount.setSingleLine();
		// Width 0 with weight 1 makes the field take whatever width the icon and arrow leave.
		layoutAccount.addView(editAccount, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		idownView = new ImageView(context);
		idownView.setImageDrawable(BitmapCache.getInstance().getDrawable(context, "login_down.png"));
		layoutAccount.addView(idownView);

		// 密码：图标、输入框、清空按钮
		LinearLayout layoutPwd = new LinearLayout(context);
		layoutPwd.setGravity(Gravity.CENTER_VERTICAL);
		content.addView(layoutPwd, rowParams);

		ImageView imagePwd = new ImageView(context);
		imagePwd.setImageDrawable(BitmapCache.getInstance().getDrawable(context, "login_pwd.png"));
		layoutPwd.addView(imagePwd);

		editPwd = new EditText(context);
		editPwd.setHint("请输入密码");
		editPwd.setTextColor(Color.BLACK);
		editPwd.setSingleLine();
		// The password variation needs TYPE_CLASS_TEXT alongside it to mask input.
		editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layoutPwd.addView(editPwd, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		delPassword = new ImageView(context);
		delPassword.setImageDrawable(BitmapCache.getInstance().getDrawable(context, "login_del.png"));
		layoutPwd.addView(delPassword);

		Button login = button(context, ID_LOGIN, "登 录", 0xffffa500);
		content.addView(login, rowParams);

		LinearLayout bottom = new LinearLayout(context);
		content.addView(bottom, rowParams);
		Button toRegist = button(context, ID_TO_REGIST, "注册帐号", 0xff4a90e2);
		bottom.addView(toRegist, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button forget = button(context, ID_FORGET, "忘记密码", 0xff4a90e2);
		LayoutParams forgetParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		forgetParams.leftMargin = DimensionUtil.dip2px(context, 10);
		bottom.addView(forget, forgetParams);

		// Takes its id from LoginActivityImpl, so the same listener can switch on it together with
		// the other three ids.
		Button exit = button(context, LoginActivityImpl.ID_LOGIN_EXIT, "返回游戏", 0xff999999);
		content.addView(exit, rowParams);

		mButtons = new Button[] { login, toRegist, forget, exit };
	}

	/**
	 * Sets up a login-flow screen: a centred white panel with the title, which is returned for
	 * the rows.
	 */
	static LinearLayout panel(LinearLayout screen, String titleText) {
		// Changes the screen passed in (orientation, gravity, background, focus) as well as adding
		// the card, so call it once per screen before adding anything else; the title is always
		// the card's first child.
		Context context = screen.getContext();
		screen.setOrientation(VERTICAL);
		screen.setGravity(Gravity.CENTER);
		screen.setBackgroundColor(0xffefefef);
		screen.setFocusable(true);
		screen.setFocusableInTouchMode(true);

		int padding = DimensionUtil.dip2px(context, 20);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		content.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(
				Color.WHITE, Color.WHITE, 7, 0));
		screen.addView(content, new LayoutParams(DimensionUtil.dip2px(context, 320),
				LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(context);
		title.setText(titleText);
		title.setTextSize(22);
		title.setTextColor(0xff333333);
		title.setGravity(Gravity.CENTER);
		content.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		return content;
	}

	static Button button(Context context, int id, String text, int color) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		// The second colour keeps the RGB and lowers only the alpha byte: 0xffffa500 & 0xccffffff
		// = 0xccffa500.
		button.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(color,
				color & 0xccffffff, 7, 0));
		return button;
	}

	/**
	 * The four buttons report to the listener by id; the arrow opens the saved-account list when
	 * the listener is the login screen.
	 */
	public void setButtonClickListener(final OnClickListener listener) {
		for (Button button : mButtons) {
			button.setOnClickListener(listener);
		}
		// Only a LoginActivityImpl listener makes the arrow react; with any other listener the
		// arrow has no click handler.
		if (listener instanceof LoginActivityImpl) {
			idownView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((LoginActivityImpl) listener).showPopupwindow();
				}
			});
		}
	}

	/**
	 * Returns the raw text without trimming; an empty field gives an empty string.
	 */
	public String getUserAccount() {
		return editAccount.getText().toString();
	}

	public String getPassword() {
		return editPwd.getText().toString();
	}

	public void setEditAccount(String account) {
		editAccount.setText(account);
	}

	public void setEditPwd(String password) {
		editPwd.setText(password);
	}
}
