/*
 * Mutable holder for an account response and the player's current session: code and message
 * describe the server's answer, and the remaining fields hold the account and the chosen server
 * and role. Every setter stores its value as given; code and account_status are 0 and oauth is
 * false until set. toString prints most fields for logging but leaves out password, accesstoken,
 * sign and openuid.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 用户信息：账号接口返回的 code、message 与 data 中的用户字段，以及当前的区服与角色。
 */
public class User {
	private String a;
	private String message;
	/**
	 * Defaults to 0 before setCode is called, so an unset User carries the same code value as one
	 * the server answered with 0.
	 */
	private int code;
	private String userid;
	private String username;
	/**
	 * Held in plain form as set; toString omits it.
	 */
	private String password;
	private String accesstoken;
	private String logintime;
	private String sign;
	private String nickname;
	private String sex;
	private String game;
	private String channel;
	/**
	 * An int, so it reads 0 both when never set and when set to 0.
	 */
	private int account_status;
	private String openuid;
	/**
	 * Server and role ids and names are kept as strings and stay null until their setters run.
	 */
	private String serverid;
	private String serverName;
	private String roleid;
	private String rolename;
	private String bind_username;
	private String bind_phone;
	/**
	 * A String, not a boolean; whatever text is set is kept and printed as is.
	 */
	private String isBind;
	/**
	 * Primitive boolean, so false when never set.
	 */
	private boolean oauth;

	public void setA(String a) {
		this.a = a;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAccount_status(int account_status) {
		this.account_status = account_status;
	}

	public String getOpenuid() {
		return openuid;
	}

	public void setOpenuid(String openuid) {
		this.openuid = openuid;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setBind_username(String bind_username) {
		this.bind_username = bind_username;
	}

	public void setBind_phone(String bind_phone) {
		this.bind_phone = bind_phone;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public void setOauth(boolean oauth) {
		this.oauth = oauth;
	}

	@Override
	public String toString() {
		// Concatenates fields directly, so unset strings print as null; a User with only code 0
		// set starts "User [code=0, message=null, ..." and shows account_status=0 and oauth=false.
		return "User [code=" + code + ", message=" + message + ", userid=" + userid
				+ ", username=" + username + ", nickname=" + nickname + ", sex=" + sex
				+ ", logintime=" + logintime + ", game=" + game + ", channel=" + channel
				+ ", account_status=" + account_status + ", serverid=" + serverid
				+ ", serverName=" + serverName + ", roleid=" + roleid + ", rolename="
				+ rolename + ", bind_username=" + bind_username + ", bind_phone="
				+ bind_phone + ", isBind=" + isBind + ", oauth=" + oauth + ", a=" + a + "]";
	}
}
