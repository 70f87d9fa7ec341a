/*
 * Response whose payload is a single AliPay object, stored in data by setData and read back
 * through getData, null until it is set.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.AliPay;

/**
 * 支付结果
 */
public class AliPayResponse extends BaseResponse {

    private static final long serialVersionUID = 4317282676688296290L;

    private AliPay data;

    public AliPay getData() {
        return data;
    }

    public void setData(AliPay data) {
        this.data = data;
    }

}
