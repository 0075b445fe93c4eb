package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 从 assets 读取图片并缓存，按文件名取用。
 */
public class BitmapCache {
	private static final String CLASS_NAME = "BitmapCache";

	private static BitmapCache instance;

	/** 文件名 -> 已解码的图片 */
	private final HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Decodes the named asset once and keeps it. A missing or unreadable file gives null and is
	 * not cached, so it is tried again on the next call.
	 */
	private Bitmap getBitmap(Context context, String name) {
		Bitmap bitmap = mCache.get(name);
		if (bitmap != null) {
			return bitmap;
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Logger.d(CLASS_NAME, "图片不存在：" + name);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		if (bitmap != null) {
			mCache.put(name, bitmap);
		}
		return bitmap;
	}

	/**
	 * 取图片，文件不存在时返回 null
	 */
	public Drawable getDrawable(Context context, String name) {
		Bitmap bitmap = getBitmap(context, name);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Files under assets are copied as they are, so a ".9.png" there carries no compiled
	 * nine-patch chunk; the image is stretched whole over the view.
	 */
	public Drawable getNinePatchDrawable(Context context, String name) {
		return getDrawable(context, name);
	}

	/**
	 * 按下时显示 pressedName，其余显示 normalName；selected 为 true 时选中状态也显示 pressedName。
	 */
	public Drawable getStateListPatchDrawable(Context context, String pressedName,
			String normalName, boolean selected) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable pressed = getNinePatchDrawable(context, pressedName);
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		if (selected) {
			drawable.addState(new int[] { android.R.attr.state_selected }, pressed);
		}
		drawable.addState(new int[] {}, getNinePatchDrawable(context, normalName));
		return drawable;
	}

	/**
	 * 纯色圆角背景：普通状态 normalColor，按下时 pressedColor；radius 为圆角像素，strokeColor 为 1 像素描边颜色（0 为透明）。
	 */
	public static Drawable getStateListDrawableColor(int normalColor, int pressedColor,
			int radius, int strokeColor) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				roundRect(pressedColor, radius, strokeColor));
		drawable.addState(new int[] {}, roundRect(normalColor, radius, strokeColor));
		return drawable;
	}

	private static GradientDrawable roundRect(int color, int radius, int strokeColor) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(radius);
		shape.setStroke(1, strokeColor);
		return shape;
	}
}
