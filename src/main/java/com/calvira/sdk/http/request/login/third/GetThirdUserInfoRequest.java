/*
 * Holds a code and a typeId, both Strings and null until set, for a third-party user info request
 * on top of LoginInfo.
 */
package com.calvira.sdk.http.request.login.third;

import com.calvira.sdk.LoginInfo;

public class GetThirdUserInfoRequest extends LoginInfo {
	private static final long serialVersionUID = -1345872301769035179L;
	private String code;
	private String typeId;
	 
	public String getCode() {
		return code;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

}
