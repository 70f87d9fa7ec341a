/*
 * Response carrying a list of DictArea entries as its payload; getData returns the list set by
 * setData, or null before then.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.DictArea;

import java.util.List;

/**
 * 地区列表
 */
public class AreaCodeResponse extends BaseResponse {
	private List<DictArea> data;

	public List<DictArea> getData() {
		return data;
	}

	public void setData(List<DictArea> data) {
		this.data = data;
	}
}
