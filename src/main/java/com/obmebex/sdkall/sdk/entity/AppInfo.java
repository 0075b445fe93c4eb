package com.obmebex.sdkall.sdk.entity;

/**
 * 待下载应用的信息，FileUtils 用包名与版本号给 APK 命名。
 */
public class AppInfo {
	public String packageName;
	public int versionCode;
}
