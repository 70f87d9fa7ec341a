/*
 * Request holder adding only gamersRoleId to LoginInfo; the setter stores the value unchanged,
 * null included, and the getter returns it.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.LoginInfo;

public class GetServerGameRoleInfoRequest extends LoginInfo {

	private static final long serialVersionUID = -3918845193581626451L;
	private String gamersRoleId;

	public String getGamersRoleId() {
		return gamersRoleId;
	}

	public void setGamersRoleId(String gamersRoleId) {
		this.gamersRoleId = gamersRoleId;
	}

}
