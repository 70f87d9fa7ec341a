/*
 * Holds an area code, a phone number and an unbind flag for a phone binding request on top of
 * LoginInfo.
 */
package com.calvira.sdk.http.request.update;

import com.calvira.sdk.LoginInfo;

public class BindPhoneRequest extends LoginInfo {

	private static final long serialVersionUID = 3849673087039652155L;

	/**
	 * 国际区号
	 */
	private String areaCode;

	/**
	 * 绑定的手机号码
	 */
	private String phone;

	/**
	 * 解绑标记
	 */
	private String unbind;

	public String getAreaCode() {
		return areaCode;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * unbind is a String that is stored and returned unchanged, so this class gives none of its
	 * values a meaning.
	 */
	public String getUnbind() {
		return unbind;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUnbind(String unbind) {
		this.unbind = unbind;
	}

}
