/*
 * A plain holder that the game fills and hands through valroVanSetRoleData to the platform; every
 * value is a string, including ids, level and creation time.
 */
package com.valrovan.sdk.vo;

/** The role that the game reports. type: "1" role created, "2" level up, "3" entered the server. */
public class GameRoleBean {

	/**
	 * Empty strings are accepted; CommandTest shows a type 3 report with every field empty still
	 * going through.
	 */
	private String type;
	private String server_id;
	private String server_name;
	private String roleid;
	private String rolename;
	/**
	 * Passed as digits in the example; nothing here parses it.
	 */
	private String roleCreateTime;
	private String level;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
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

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
