/*
 * Response whose payload is one XJShareInfo object; getData returns the value last passed to
 * setData, or null if none was passed.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.base.share.XJShareInfo;

/**
 * 获取游戏分享的信息
 */
public class ShareInfoResponse extends BaseResponse {

    private static final long serialVersionUID = 431058117855379402L;
    private XJShareInfo data;

    public XJShareInfo getData() {
        return data;
    }

    public void setData(XJShareInfo data) {
        this.data = data;
    }

}
