/*
 * Response whose payload is one Config object; data starts null, is filled by setData, then read
 * with getData.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.Config;

/**
 * 应用初始化后台管理的信息
 */
public class ConfigResponse extends BaseResponse {

	private static final long serialVersionUID = 431058117855379402L;

	private Config data;

	public Config getData() {
		return data;
	}

	public void setData(Config data) {
		this.data = data;
	}
}
