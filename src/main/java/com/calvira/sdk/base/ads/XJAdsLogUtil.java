/*
 * Sends ad log lines to the SDK logger at debug level under one fixed tag.
 */
package com.calvira.sdk.base.ads;

import com.calvira.sdk.LogManager;

/**
 * 广告日志
 */
public class XJAdsLogUtil {
    private static final String TAG = "XJAds";

    public static void log(String msg) {
        LogManager.getLogger().d(TAG, msg);
    }
}
