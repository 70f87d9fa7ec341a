/*
 * Request holder that adds five plain string fields, among them an act code and its status
 * interface type and URL, to whatever LoginInfo already carries. Every setter stores its argument
 * unchanged and every getter returns it, with no checks or defaults, so null and empty values pass
 * straight through and unset fields stay null.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.LoginInfo;

public class ConfirmActCodeRequest extends LoginInfo {

	/**
	 * Java serialization compares this value when reading an instance back.
	 */
	private static final long serialVersionUID = -3912845193581626451L;

	private String actCode;
	private String actCodeStatusInterfaceType;
	private String actCodeStatusInterfaceUrl;
	private String gamersRoleId;
	private String serverNum;

	public String getActCode() {
		return actCode;
	}

	public String getActCodeStatusInterfaceType() {
		return actCodeStatusInterfaceType;
	}

	public String getActCodeStatusInterfaceUrl() {
		return actCodeStatusInterfaceUrl;
	}

	public String getGamersRoleId() {
		return gamersRoleId;
	}

	public String getServerNum() {
		return serverNum;
	}

	public void setActCode(String actCode) {
		this.actCode = actCode;
	}

	public void setActCodeStatusInterfaceType(String actCodeStatusInterfaceType) {
		this.actCodeStatusInterfaceType = actCodeStatusInterfaceType;
	}

	public void setActCodeStatusInterfaceUrl(String actCodeStatusInterfaceUrl) {
		this.actCodeStatusInterfaceUrl = actCodeStatusInterfaceUrl;
	}

	public void setGamersRoleId(String gamersRoleId) {
		this.gamersRoleId = gamersRoleId;
	}

	public void setServerNum(String serverNum) {
		this.serverNum = serverNum;
	}

}
