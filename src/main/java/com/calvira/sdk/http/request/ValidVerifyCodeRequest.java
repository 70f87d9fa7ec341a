/*
 * Sends back a code the user entered, together with its type and the account, phone or email it
 * belongs to.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 校验验证码
 */
public class ValidVerifyCodeRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
	//绑定的邮箱地址
	private String bindEmail;
	//验证码
	private String code;
	//验证码类型
	private String codeType;
	private String keyCode;
	//账号
	private String loginId;
	//手机号
	private String phone;

	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}

	/**
	 * Stores any string; CheckUtil.checkCodeVaild can test the 4-6 digit format first.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
