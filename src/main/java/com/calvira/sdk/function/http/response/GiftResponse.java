/*
 * Reply wrapper adding a list of GiftDataResponse entries to BaseResponse; the list reference is
 * stored and returned unchanged, possibly null.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.BaseResponse;

import java.util.List;

public class GiftResponse extends BaseResponse {

	private static final long serialVersionUID = -3916145598781626451L;
	private List<GiftDataResponse> data;

	public List<GiftDataResponse> getData() {
		return data;
	}

	public void setData(List<GiftDataResponse> data) {
		this.data = data;
	}

}
