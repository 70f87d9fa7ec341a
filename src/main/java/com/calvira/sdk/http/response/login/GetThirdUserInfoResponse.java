/*
 * Response whose payload is one GetThirdUserInfo object, kept in data and returned by getData
 * after setData stores it.
 */
package com.calvira.sdk.http.response.login;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.GetThirdUserInfo;

public class GetThirdUserInfoResponse extends BaseResponse {

    private GetThirdUserInfo data;



    public GetThirdUserInfo getData() {
        return data;
    }

    public void setData(GetThirdUserInfo data) {
        this.data = data;
    }


}
