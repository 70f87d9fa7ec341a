/*
 * Bundles an access token, an OAuth consumer key and an open id for a QQ user info request on top
 * of LoginInfo.
 */
package com.calvira.sdk.http.request.login.third;

import com.calvira.sdk.LoginInfo;

import java.io.Serializable;

public class QQUserInfoRequest extends LoginInfo implements Serializable{

 
	/**
	 * The class declares Serializable itself, so this id is checked when instances are
	 * deserialized, and changing it breaks data written earlier.
	 */
	private static final long serialVersionUID = -7173461108193653358L;
	private String accessToken;
	private String oauthConsumerKey;
	private String openId;
	
	public String getAccessToken() {
		return accessToken;
	}
	public String getOauthConsumerKey() {
		return oauthConsumerKey;
	}
	public String getOpenId() {
		return openId;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setOauthConsumerKey(String oauthConsumerKey) {
		this.oauthConsumerKey = oauthConsumerKey;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	
}
