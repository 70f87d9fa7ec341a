/*
 * Response whose payload is an UpdatePwd object, the same payload type UpdatePwdResponse carries;
 * data is null until setData stores one.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.UpdatePwd;

public class ResetPwdResponse extends BaseResponse {

    private static final long serialVersionUID = 5181118246093819416L;

    private UpdatePwd data;

    public UpdatePwd getData() {
        return data;
    }

    public void setData(UpdatePwd data) {
        this.data = data;
    }
}
