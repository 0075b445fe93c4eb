/*
 * Bean the game fills to report a role event. AllMainRequest.sdkRoleInfo by default only logs it
 * through toString, and a channel can override that to read the getters. Only infoType, roleId,
 * serverId and roleName have getters; the other fields can be read only through toString.
 */
package com.obmebex.sdkall.entity;

/**
 * Role report. infoType 0 is role creation, 1 entering the server, 2 a level up.
 */
public class RoleInfos {
	private int infoType;
	private String roleId;
	/**
	 * The level is stored as a string, like every field except infoType, and nothing here checks
	 * its format.
	 */
	private String roleLevel;
	private String serverId;
	private String roleName;
	private String serverName;
	/**
	 * Passed through as the caller wrote it, in any time format.
	 */
	private String createRoleTime;
	/**
	 * A string as well, so no number check or conversion is done.
	 */
	private String balance;
	private String partyName;
	private String roleUpLevelTime;
	private String vip;
	private String fightPower;

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleUpLevelTime(String roleUpLevelTime) {
		this.roleUpLevelTime = roleUpLevelTime;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setFightPower(String fightPower) {
		this.fightPower = fightPower;
	}

	/**
	 * Prints all twelve fields, including those without getters.
	 */
	@Override
	public String toString() {
		return "RoleInfos infoType = " + infoType + " ,roleId = " + roleId + " ,roleLevel = " + roleLevel
				+ " ,serverId = " + serverId + " ,roleName = " + roleName + " ,serverName = " + serverName
				+ " ,createRoleTime = " + createRoleTime + " ,balance = " + balance + " ,partyName = " + partyName
				+ " ,roleUpLevelTime = " + roleUpLevelTime + " ,vip = " + vip + " ,fightPower = " + fightPower;
	}
}
