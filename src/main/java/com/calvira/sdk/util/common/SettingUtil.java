/*
 * Applies one shared set of WebSettings: JavaScript and DOM storage on, UTF-8 as the default text
 * encoding, and wide viewport with overview mode so pages fit the view's width.
 */
package com.calvira.sdk.util.common;

import android.webkit.WebSettings;

/**
 * SDK 内 WebView 的通用设置
 */
public class SettingUtil {

    public static void setCommonWebSetting(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
