/*
 * Response whose payload is one ValidVerifyCode object kept in data; getData returns what setData
 * last stored, or null before that.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.ValidVerifyCode;

public class ValidVerifyCodeResponse extends BaseResponse {

    private static final long serialVersionUID = -2902853197724276201L;

    private ValidVerifyCode data;

    public ValidVerifyCode getData() {
        return data;
    }

    public void setData(ValidVerifyCode data) {
        this.data = data;
    }
}
