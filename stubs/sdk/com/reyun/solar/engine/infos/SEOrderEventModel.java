// Stand-in for the SolarEngine SDK's order event: order id, amount, currency, pay type, status and
// custom properties, built by ReportHelper for a pre-order and recorded by
// SolarEngineManager.trackOrder.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEOrderEventModel {
    private final String orderId;
    private final double amount;
    private final String currency;
    private final String payType;
    private final String status;
    private final JSONObject customProperties;

    public SEOrderEventModel(String orderId, double amount, String currency, String payType, String status,
                             JSONObject customProperties) {
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
        this.payType = payType;
        this.status = status;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "order{orderId=" + orderId + ", amount=" + amount + ", currency=" + currency + ", payType=" + payType
                + ", status=" + status + ", properties=" + customProperties + "}";
    }
}
