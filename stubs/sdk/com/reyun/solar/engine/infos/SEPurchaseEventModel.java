// Stand-in for the SolarEngine SDK's purchase event: order id, amount, currency, pay type, pay id,
// product name and count, pay status, failure reason and custom properties, built by ReportHelper
// and recorded by SolarEngineManager.trackPurchase.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEPurchaseEventModel {
    private final String orderId;
    private final double amount;
    private final String currency;
    private final String payType;
    private final String payId;
    private final String productName;
    private final int productNum;
    private final int payStatus;
    private final String failReason;
    private final JSONObject customProperties;

    public SEPurchaseEventModel(String orderId, double amount, String currency, String payType, String payId,
                                String productName, int productNum, int payStatus, String failReason,
                                JSONObject customProperties) {
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
        this.payType = payType;
        this.payId = payId;
        this.productName = productName;
        this.productNum = productNum;
        this.payStatus = payStatus;
        this.failReason = failReason;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "purchase{orderId=" + orderId + ", amount=" + amount + ", currency=" + currency + ", payType=" + payType
                + ", payId=" + payId + ", productName=" + productName + ", productNum=" + productNum
                + ", payStatus=" + payStatus + ", failReason=" + failReason + ", properties=" + customProperties + "}";
    }
}
