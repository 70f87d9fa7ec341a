/*
 * Carries one device-activation report: four fields added to the LoginInfo ones, set through the
 * setters, with nothing here reading them back.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 设备激活上报
 */
public class DeviceActiveRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
	//上报时间
	private String time;
	//设备标识(guid)
	private String message;
	//游戏名称
	private String gameName;
	//系统版本
	private String systemversion;

	/**
	 * The time is a plain string, so its format is up to the caller.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setSystemversion(String systemversion) {
		this.systemversion = systemversion;
	}

}
