package com.calvira.sdk.entity;

/**
 * 支付结果; nothing in the SDK reads its fields.
 */
public class AliPay {
}
