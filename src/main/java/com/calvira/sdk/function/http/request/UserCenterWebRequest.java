/*
 * Request holder adding two String-typed yes/no flags to LoginInfo; being Strings, they accept any
 * text, and unset ones stay null.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.LoginInfo;

public class UserCenterWebRequest extends LoginInfo {

	private static final long serialVersionUID = 3063832083600908904L;
	private String isBindMobileNo; // 是否绑定手机号
	private String isCertification; // 是否实名认证

	public String getIsBindMobileNo() {
		return isBindMobileNo;
	}

	public String getIsCertification() {
		return isCertification;
	}

	public void setIsBindMobileNo(String isBindMobileNo) {
		this.isBindMobileNo = isBindMobileNo;
	}

	public void setIsCertification(String isCertification) {
		this.isCertification = isCertification;
	}

}
