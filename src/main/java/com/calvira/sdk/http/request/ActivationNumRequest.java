/*
 * Request body for an activation report: time, device id and system version, added to the fields
 * inherited from LoginInfo. Only time can be read back.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 激活数上报
 */
public class ActivationNumRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
	//上报时间
	private String time;
	//设备标识(guid)
	private String message;
	//系统版本
	private String systemversion;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSystemversion(String systemversion) {
		this.systemversion = systemversion;
	}

}
