/*
 * Payment methods with fixed integer codes, where DEFAULT is 0; there is no lookup from a code
 * back to a method.
 */
package com.calvira.sdk.entity.type;

/**
 * 订单支付方式
 */
public enum PayType {
    DEFAULT(0),
    WX(1),
    ALIPAY(2),
    PP(3),
    MY_CARD(4);

    private final int payType;

    PayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
