/*
 * Holds the current password, the new password, the bound email and the bound phone for a password
 * change request on top of LoginInfo.
 */
package com.calvira.sdk.http.request.update;

import com.calvira.sdk.LoginInfo;

/**
 * 修改密码
 * 
 */
public class UpdatePwdRequest extends LoginInfo {
	private static final long serialVersionUID = -5015394163661776199L;
	//绑定的邮箱地址
	private String bindEmail ;
	//登录密码 
	private String loginPwd ;
	// 新密码
	private String newLoginPwd ;
	//绑定的手机号码
	private String phone ;

	public String getBindEmail() {
		return bindEmail;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	/**
	 * newLoginPwd sits beside loginPwd, and nothing in this class compares the two or requires
	 * either one to be set.
	 */
	public String getNewLoginPwd() {
		return newLoginPwd;
	}

	public String getPhone() {
		return phone;
	}

	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public void setNewLoginPwd(String newLoginPwd) {
		this.newLoginPwd = newLoginPwd;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
