/*
 * Response whose payload is a GetAuthenticationInfo object; getData returns the value last passed
 * to setData, and null when nothing has been set.
 */
package com.calvira.sdk.http.response.update;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.GetAuthenticationInfo;

public class CertificationResponse extends BaseResponse {
    private static final long serialVersionUID = 2361923053508062493L;
    private GetAuthenticationInfo data;


    public GetAuthenticationInfo getData() {
        return data;
    }

    public void setData(GetAuthenticationInfo data) {
        this.data = data;
    }


}
