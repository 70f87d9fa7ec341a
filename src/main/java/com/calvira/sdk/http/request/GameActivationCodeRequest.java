/*
 * Adds a check type and an activation code to the LoginInfo fields, both set by the caller.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 游戏激活码校验: checkType "100" checks before login, "101" submits a code.
 */
public class GameActivationCodeRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
	//校验类型
	private String checkType;
	//激活码
	private String activationCode;

	/**
	 * Stores any string; only the two values noted above carry a meaning.
	 */
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

}
