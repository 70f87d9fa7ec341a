/*
 * Response whose payload is one VerifyCode object; setData stores it in data and getData returns
 * it, null until it is set.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.VerifyCode;

/**
 * 注册、登录、绑定时候验证验证码
 */
public class VerifyCodeResponse extends BaseResponse {

    private static final long serialVersionUID = -2190507391688565390L;

    private VerifyCode data;

    public VerifyCode getData() {
        return data;
    }

    public void setData(VerifyCode data) {
        this.data = data;
    }
}
