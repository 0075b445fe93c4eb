package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.http.Constants;
import com.obmebex.sdkall.sdk.http.StreamUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class Utils {
	private static final String CLASS_NAME = "Utils";

	/**
	 * The account kept on external storage, in <external>/_2y9y/tmp/xlcompany as
	 * {"username":…,"password":…}. Null when the file is missing or unreadable.
	 */
	public static Pair<String, String> getAccountFromSDcard() {
		File file = new File(Environment.getExternalStorageDirectory(), Constants.SDPath
				+ File.separator + Constants.SDFileName);
		if (!file.isFile()) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(StreamUtils.read(new FileInputStream(file)));
			return new Pair<String, String>(json.getString(Constants.USERNAME),
					json.getString(Constants.PASSWORD));
		} catch (Exception e) {
			Logger.d(CLASS_NAME, "读取sd卡帐号失败：" + e);
			return null;
		}
	}

	/**
	 * The manifest meta-data value as text; a number (android:value="1") gives its digits. ""
	 * when it is missing.
	 */
	public static String getMeTaData(Context ctx, String key) {
		Bundle metaData = getMetaDataBundle(ctx);
		if (metaData == null || metaData.get(key) == null) {
			return "";
		}
		return String.valueOf(metaData.get(key));
	}

	/**
	 * The manifest meta-data value only when it is a string; "" otherwise.
	 */
	public static String getNOXMeTaData(Context ctx, String key) {
		Bundle metaData = getMetaDataBundle(ctx);
		if (metaData == null) {
			return "";
		}
		return metaData.getString(key, "");
	}

	private static Bundle getMetaDataBundle(Context ctx) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.d(CLASS_NAME, e.getStackTrace());
			return null;
		}
	}

	/**
	 * The delete icon shows only while the password box has text; a click on it empties the box.
	 */
	public static void inputPswShowDelete(final View delView, final EditText editPwd) {
		delView.setVisibility(editPwd.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
		editPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				delView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		delView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editPwd.setText("");
			}
		});
	}

	public static void toastInfo(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 6 to 20 letters, digits or underscores; the pair's text says what is wrong.
	 */
	public static Pair<Boolean, String> validUserName(String userName) {
		if (userName == null || userName.trim().length() == 0) {
			return new Pair<Boolean, String>(false, "请输入帐号");
		}
		userName = userName.trim();
		if (userName.length() < 6 || userName.length() > 20) {
			return new Pair<Boolean, String>(false, "帐号长度为6-20位");
		}
		if (!userName.matches("^[A-Za-z0-9_]+$")) {
			return new Pair<Boolean, String>(false, "帐号只能由字母、数字或下划线组成");
		}
		return new Pair<Boolean, String>(true, "");
	}

	/**
	 * 6 to 20 visible ASCII characters (no blanks, no Chinese).
	 */
	public static Pair<Boolean, String> validPassWord(String password) {
		if (password == null || password.length() == 0) {
			return new Pair<Boolean, String>(false, "请输入密码");
		}
		if (password.length() < 6 || password.length() > 20) {
			return new Pair<Boolean, String>(false, "密码长度为6-20位");
		}
		if (!password.matches("^[\\x21-\\x7E]+$")) {
			return new Pair<Boolean, String>(false, "密码不能包含空格或中文");
		}
		return new Pair<Boolean, String>(true, "");
	}
}
