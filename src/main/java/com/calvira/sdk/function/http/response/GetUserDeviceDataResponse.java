/*
 * Single device entry built on LoginInfo, holding four text fields. The creation time is kept as a
 * preformatted string, so no date parsing or formatting happens here. Every field is stored and
 * returned unchanged.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.LoginInfo;

public class GetUserDeviceDataResponse extends LoginInfo {

	private static final long serialVersionUID = -3918855198781626451L;

	private String createTimeStr; // 创建时间
	private String loginIp; // 登录IP
	private String phone; // 机型
	private String remark; // 备注说明

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
