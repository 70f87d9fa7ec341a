/*
 * Writes the account name, order number, Wi-Fi address and amount of one payment to the debug log
 * through the logger from LogManager.getLogger(false), and does nothing else.
 */
package com.calvira.sdk.util.common;

import android.content.Context;

import com.calvira.sdk.LogManager;

/**
 * 热云付费上报之后，记录本次付费的账号、订单、Wi-Fi 地址和金额
 */
public class GetReYunSendUtil {

    private static final String TAG = "GetReYunSendUtil";

    public static void sendCode(Context context, String loginName, String orderNo, String wifiAddress, float amount) {
        LogManager.getLogger(false).debug(TAG, "sendCode loginName [{0}] orderNo [{1}] wifiAddress [{2}] amount [{3}]",
                loginName, orderNo, wifiAddress, amount);
    }
}
