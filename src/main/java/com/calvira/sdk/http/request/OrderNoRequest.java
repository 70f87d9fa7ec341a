/*
 * Gives the order-status query its own request type, with no fields added.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 订单支付状态查询; carries only the LoginInfo fields.
 */
public class OrderNoRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
}
