/*
 * Response whose payload is one UpdatePwd object, the same payload type ResetPwdResponse uses;
 * data is null until setData fills it.
 */
package com.calvira.sdk.http.response.update;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.UpdatePwd;

/**
 * 绑定手机/修改手机/修改密码返回信息
 */
public class UpdatePwdResponse extends BaseResponse {

	private static final long serialVersionUID = -6658882776490600957L;

	private UpdatePwd data;

	public UpdatePwd getData() {
		return data;
	}

	public void setData(UpdatePwd data) {
		this.data = data;
	}
}
