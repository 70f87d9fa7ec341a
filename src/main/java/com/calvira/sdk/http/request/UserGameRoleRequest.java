/*
 * Adds a role's game name, level, name and ID, plus a bound mobile number, to the LoginInfo
 * fields; the getters let the SDK read back what the game set, while bindMobileNo can only be
 * written.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 游戏角色信息, filled by the game (role id, name, level; loginName and userNo from LoginInfo)
 * and completed by the SDK before it is submitted.
 */
public class UserGameRoleRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
	//游戏名称
	private String gameName;
	//绑定的手机号码
	private String bindMobileNo;
	//角色等级
	private String gamersGrade;
	//角色名称
	private String gamersRole;
	//角色ID
	private String gamersRoleId;

	public String getGameName() {
		return gameName;
	}

	/**
	 * The level is a string, so no numeric range is enforced.
	 */
	public String getGamersGrade() {
		return gamersGrade;
	}

	public String getGamersRole() {
		return gamersRole;
	}

	public String getGamersRoleId() {
		return gamersRoleId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/**
	 * Stored without any check on the number's format.
	 */
	public void setBindMobileNo(String bindMobileNo) {
		this.bindMobileNo = bindMobileNo;
	}

	public void setGamersGrade(String gamersGrade) {
		this.gamersGrade = gamersGrade;
	}

	public void setGamersRole(String gamersRole) {
		this.gamersRole = gamersRole;
	}

	public void setGamersRoleId(String gamersRoleId) {
		this.gamersRoleId = gamersRoleId;
	}

}
