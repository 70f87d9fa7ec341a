/*
 * Callers assign the two public fields directly; shareType is 0 until it is set.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 分享配置、分享码、分享结果上报
 */
public class XJShareRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
	//分享码
	public String shareCode;
	//分享平台类型
	public int shareType;
}
