/*
 * Holds a check type, an id card number, an account and a real name for an identity certification
 * request on top of LoginInfo.
 */
package com.calvira.sdk.http.request.update;

import com.calvira.sdk.LoginInfo;

public class CertificationRequest extends LoginInfo {

	private static final long serialVersionUID = -1715469317680878670L;
	//校验类型
	private String checkType;
	//身份证号
	private String idCode;
	//账号
	private String loginNames;
	//真实姓名
	private String realName;
	
	public String getCheckType() {
		return checkType;
	}
	public String getIdCode() {
		return idCode;
	}
	/**
	 * loginNames is a single String despite its plural name, and nothing here splits or parses it.
	 */
	public String getLoginNames() {
		return loginNames;
	}
	public String getRealName() {
		return realName;
	}
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}
	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
	public void setLoginNames(String loginNames) {
		this.loginNames = loginNames;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	
}
