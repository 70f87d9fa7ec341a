/*
 * Response whose payload is a single RemoteLogin object; setData stores it in data and getData
 * hands it back, null before any set.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.RemoteLogin;

/**
 * 远程登录返回内容
 */
public class RemoteLoginResponse extends BaseResponse {

    private static final long serialVersionUID = 431058117855379402L;
    private RemoteLogin data;

    public RemoteLogin getData() {
        return data;
    }

    public void setData(RemoteLogin data) {
        this.data = data;
    }

}
