package com.calvira.sdk.entity;

/**
 * 充值记录; nothing in the SDK reads its fields.
 */
public class PayRecord {
}
