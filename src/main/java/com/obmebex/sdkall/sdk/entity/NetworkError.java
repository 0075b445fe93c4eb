package com.obmebex.sdkall.sdk.entity;

/**
 * 一条网络异常记录，字段与 DBHelper_NetworkError 的列同名。
 */
public class NetworkError {
	public String nid;
	/** 发生时间（秒） */
	public String ntime;
	/** 请求的动作名 */
	public String naction;
	/** HTTP 状态码，连不上时为 0 */
	public String ncode;
	/** 出错说明 */
	public String nstatus;
}
