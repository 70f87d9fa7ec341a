/*
 * Bundles an access token, a language parameter and a user open id for a WeChat user info request
 * on top of LoginInfo.
 */
package com.calvira.sdk.http.request.login.third;

import com.calvira.sdk.LoginInfo;

import java.io.Serializable;

public class WeiXinUserInfoRequest extends LoginInfo implements Serializable {
	
	private static final long serialVersionUID = -5422194617637343805L;
	//令牌
	private String accessToken;
	//语言参数
	private String lang;
	//用户唯一标识
	private String openId;
	public String getAccessToken() {
		return accessToken;
	}
	/**
	 * lang is passed through as given, so this class sets no default and a lang that was never set
	 * stays null.
	 */
	public String getLang() {
		return lang;
	}
	public String getOpenId() {
		return openId;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	
	
}
