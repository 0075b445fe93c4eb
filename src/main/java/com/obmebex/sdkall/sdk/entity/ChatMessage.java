/*
 * A plain data holder for one chat line: five private fields, each read and written only through
 * its own getter and setter, with no checks, so null strings and any int values pass through
 * unchanged.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 一条聊天记录，FileUtils 以 JSON 数组存取。
 */
public class ChatMessage {
	/** 消息方向：收或发 */
	private int direction;
	private String userName;
	private String time;
	private String content;
	private int flag;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
