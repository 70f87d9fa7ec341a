/*
 * Checks six required order fields in a fixed order and stops at the first one that fails.
 */
package com.calvira.sdk.util;

import android.text.TextUtils;

import com.calvira.sdk.http.request.BuildOrderRequest;

/**
 * 校验游戏传入的订单参数，返回错误信息；参数合法时返回空字符串
 */
public class OrderValidator {

    public static String validate(BuildOrderRequest request) {
        if (TextUtils.isEmpty(request.getCompanyOrderNo())) {
            return "订单号不能为空";
        }
        // Zero and negative amounts both fail; a request with an order number and amount 0 returns
        // this message without the later fields being looked at.
        if (request.getAmount() <= 0) {
            return "金额必须大于0";
        }
        if (TextUtils.isEmpty(request.getProductName())) {
            return "商品名称不能为空";
        }
        if (TextUtils.isEmpty(request.getGamersRoleId())) {
            return "角色ID不能为空";
        }
        if (TextUtils.isEmpty(request.getGamersRole())) {
            return "角色名称不能为空";
        }
        if (TextUtils.isEmpty(request.getCompanyServerName())) {
            return "区服名称不能为空";
        }
        return "";
    }
}
