/*
 * Records flags for user actions such as icon clicks, visits to the recommended list, downloads
 * and a cancelled login, and serialises them to JSON. buildJson writes only the first six flags,
 * under keys a to f. The five IsExitAdvert fields are held on the object but not written. A
 * JSONException is passed to Logger.d, and the method then returns null.
 */
package com.obmebex.sdkall.sdk.entity;

import com.obmebex.sdkall.sdk.interfaces.JsonParseInterface;
import com.obmebex.sdkall.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为日志信息
 *
 */
public class UserAction extends JsonParseInterface {
	private static final String CLASS_NAME = UserAction.class.getSimpleName();
	
	public int isClieckIcon;                       //是否点击icon
	public int isBoutiqueList;                     //是否进入精品推荐列表
	public int isBoutiqueDetail;                   //是否在精品列表中点击进入详情
	public int isBoutiqueDownload;                 //是否在精品列表中点击下载
	public int isBoutiqueDownloadsuccess;          //精品列表中点是否下载成功
	public int isCancelLogin;                      //是否在登陆界面点击取消
	public int IsExitAdvert;                       //是否有退出广告
	public int IsExitAdvertCancel;                 //是否退出时点击取消
	public int IsExitAdvertDownload;               //是否退出时点击下载
	public int IsExitAdvertDownloadSuccess;        //是否退出时下载成功
	public int IsExitAdvertInstall;                //是否退出时安装
	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", isClieckIcon);
			put("b", isBoutiqueList);
			put("c", isBoutiqueDetail);
			put("d", isBoutiqueDownload);
			put("e", isBoutiqueDownloadsuccess);
			put("f", isCancelLogin);

			
			return json;
		} catch (JSONException e) {
			// The stack trace array is logged rather than the exception itself, so the exception
			// message is not part of the log.
			Logger.d(CLASS_NAME, e.getStackTrace());
		}

		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
	

	}

	@Override
	public String getShortName() {
		return "i";
	}

	@Override
	public String toString() {
		// Lists the same six flags that buildJson writes, leaving out the exit-advert fields.
		return "UserAction [isClieckIcon=" + isClieckIcon + ", isBoutiqueList="
				+ isBoutiqueList + ", isBoutiqueDetail=" + isBoutiqueDetail
				+ ", isBoutiqueDownload=" + isBoutiqueDownload
				+ ", isBoutiqueDownloadsuccess=" + isBoutiqueDownloadsuccess
				+ ", isCancelLogin=" + isCancelLogin + "]";
	}
	

}
