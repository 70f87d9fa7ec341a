/*
 * Asks for a verification code, sent by SMS or by voice, for a phone with its international area
 * code or for a bound email.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 获取验证码
 */
public class VerifyCodeRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
	//国际区号
	private String areaCode;
	//绑定的邮箱地址
	private String bindEmail;
	//账号
	private String loginId;
	//手机号
	private String phone;
	//"100" 短信 / "101" 语音
	private String smsCodeStatus;
	//登录方式代码
	private int typeId;

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSmsCodeStatus(String smsCodeStatus) {
		this.smsCodeStatus = smsCodeStatus;
	}

	/**
	 * A primitive int, so it reads 0 until it is set, while the string fields stay null.
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

}
