/*
 * A response whose payload is a single string, kept as received with no parsing or checks.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.BaseResponse;

/**
 * data is the coin balance as the server sends it, a String; null until set.
 */
public class GetUserCoinResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
