/*
 * Response wrapping a single GameActivationCode as its payload. getData returns whatever setData
 * last stored, which is null until the first call.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.GameActivationCode;

public class GameActivationCodeResponse extends BaseResponse {

    private static final long serialVersionUID = 2361923056508062493L;
    private GameActivationCode data;

    public GameActivationCode getData() {
        return data;
    }

    public void setData(GameActivationCode data) {
        this.data = data;
    }

}
