/*
 * Reply wrapper that adds one GetServerGameRoleInfoDataResponse data field to BaseResponse; data
 * stays null until setData is called.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.BaseResponse;

public class GetServerGameRoleInfoResponse extends BaseResponse {

	private static final long serialVersionUID = -3916145198781626451L;
	private GetServerGameRoleInfoDataResponse data;

	public GetServerGameRoleInfoDataResponse getData() {
		return data;
	}

	public void setData(GetServerGameRoleInfoDataResponse data) {
		this.data = data;
	}

}
