/*
 * Data part of the role-info reply, built on LoginInfo: a list of
 * GetServerGameRoleInfoDataListResponse entries plus a tips string. The list reference is stored
 * and returned as given and may be null.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.LoginInfo;

import java.util.List;

public class GetServerGameRoleInfoDataResponse extends LoginInfo {

	private static final long serialVersionUID = -3998855198781626451L;
	private List<GetServerGameRoleInfoDataListResponse> list;
	private String tips;

	public List<GetServerGameRoleInfoDataListResponse> getList() {
		return list;
	}

	public String getTips() {
		return tips;
	}

	public void setList(List<GetServerGameRoleInfoDataListResponse> list) {
		this.list = list;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

}
